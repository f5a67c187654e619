/*
 * On a start-alert event from the side screen, puts a presenter refresh task under slot 13 of the
 * lifecycle queue.
 */
package app.home

import com.evtadex.sister.StartAlertFromSideScreen

internal class StartAlertHandler(private val presenter: HomePresenter) : (StartAlertFromSideScreen) -> Unit {
    override fun invoke(it: StartAlertFromSideScreen) {
        presenter.lifecycleQueue.putSlotTask(13, PresenterRefreshAction(presenter))
    }
}
