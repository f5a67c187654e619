/*
 * Replaces HomePresenter's cardContent with a ContactSelectedState built from the event's
 * serverContact.
 */
package app.home

import com.evtadex.sister.HomeMonitorsRequestCallSuccess

internal class RequestCallSuccessHandler(private val owner: HomePresenter) : (HomeMonitorsRequestCallSuccess) -> Unit {

    override fun invoke(p1: HomeMonitorsRequestCallSuccess) {
        val contact = p1.serverContact
        owner.cardContent.value = ContactSelectedState(contact)
    }

}
