/*
 * On a monitors request event, resets the card content to a new ContactsDataState, then sets the
 * card state to AtRest.
 */
package app.home

import com.evtadex.sister.HomeMonitorsRequestCallBackToMap

class HomeMonitorsRequestHandler(private val owner: HomePresenter): (HomeMonitorsRequestCallBackToMap) -> Unit {

    override fun invoke(p1: HomeMonitorsRequestCallBackToMap) {
        owner.cardContent.value = ContactsDataState()
        owner.setCardState(HomePresenter.CardState.AtRest)
    }
}
