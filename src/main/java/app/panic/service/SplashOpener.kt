/*
 * Starts the splash screen from the panic button service as a new task. Any exception from
 * startActivity is caught and only logged at debug level, so a failed launch does not propagate.
 */
package app.panic.service

import com.evtadex.sister.navigator.SplashNavigatorImpl
import com.evtadex.sister.panicbutton.PanicButtonService

class SplashOpener(private val service: PanicButtonService) {
    fun openSplash() {
        try {
            service.startActivity(SplashNavigatorImpl.createNewTaskIntent(service))
            service.logger.debug("PanicService", "Opening Splash Navigator")
        } catch (ex: Exception) {
            service.logger.debug("PanicService", "Failed to open splash navigator $ex")
        }
    }
}
