/*
 * Posts a StartAlertFromSideScreen event, keyed by its class simple name, then refreshes the
 * activity and returns true; with no mainActivityInterface2 it posts nothing and returns false.
 */
package app.navigation

import app.container.DependencyContainer as App
import app.camera.EventBusImpl
import app.home.ViewModelPresenter
import com.evtadex.sister.StartAlertFromSideScreen

class StartAlertAction(private val navigator: ViewModelPresenter<*, *>): () -> Boolean {
    override fun invoke(): Boolean {
        val mainActivityInterface = navigator.mainActivityInterface2
        if (mainActivityInterface != null) {
            (App.instance.provideEventBus() as EventBusImpl).post(StartAlertFromSideScreen::class.java.simpleName, StartAlertFromSideScreen(), false)
            mainActivityInterface.onRefresh()
            return true
        } else {
            return false
        }
    }
}
