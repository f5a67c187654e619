/*
 * Logs the user out by running a fixed sequence on the handler's collaborators. It ends the
 * listener, session, stored password, preferences, database and shortcuts, sets the widget to
 * NOT_LOGGED, broadcasts a DidLogOutEvent, dismisses in-app notifications and then completes with
 * Unit. An exception from any step skips the rest, including the callback.
 */
package app.usecase

import app.model2.EmergencyState
import com.evtadex.domain.DidLogOutEvent

class LogoutUseCase(private val handler: UserLogoutHandler) : ((Unit) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Unit) -> Unit) {
        handler.tracker.debug("LogoutUseCase", "Logging out user")
        handler.userFirebaseEventsHub.stopListening()
        handler.userController.clearSession()
        handler.mementoHelper.clearStoredPassword()
        handler.sharedPreferencesHelper.clearAll()
        handler.cleanableDatabaseProvider.refresh()
        handler.appShortcutHelper.clearShortcuts()
        handler.widgetHelper.setEmergencyWidgetState(EmergencyState.NOT_LOGGED)
        val didLogOut = DidLogOutEvent()
        // The event is keyed by its class's simple name, the same convention
        // SetHeatMapOptionUseCase uses.
        val keyName = DidLogOutEvent::class.java.simpleName
        handler.eventHelper.send(keyName, didLogOut)
        handler.inAppNotificationManager.dismiss()
        taskCallback(Unit)
    }
}
