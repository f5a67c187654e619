/*
 * Reacts to the panic button service's login state. When logged in, it asks the settings store to
 * create an alert with a null argument and hands the result to CreateAlertFinishedLogger. When
 * logged out, it logs an error, shows the not-logged-in notification and opens the splash screen
 * on the main thread.
 */
package app.panic.service

import app.util.postOnMainThread
import app.container.FirebaseTrackerImpl
import app.domain.Logger2
import com.evtadex.sister.R
import com.evtadex.sister.panicbutton.PanicButtonService

class LoginStateHandler(private val service: PanicButtonService) {
    fun onLoginState(isLogged: Boolean) {
        if (isLogged) {
            service.logger.debug("PanicService", "…isLogged")

            service.settingsStore.createAlert(null, CreateAlertFinishedLogger::logResult)
        } else {
            FirebaseTrackerImpl.getTracker().log(
                Logger2.LogLevel.ERROR, "User was logged out", "PanicService")
            service.showForegroundNotification(R.string.emergency_alarm_widget_state_not_logged)
            postOnMainThread(SplashOpener(service)::openSplash)
        }
    }
}
