package app.realtime.tracking

import android.content.Intent
import androidx.core.content.ContextCompat
import app.container.DependencyContainer
import com.evtadex.sister.services.realtime.PushService
import com.evtadex.sister.services.realtime.WakeUpService

/**
 * Answers a wake-up push once the login state is known: while logged in it stores the wake-up
 * time and starts WakeUpService, which publishes the location for its 40 s window.
 */
class PushStateHandler(private val service: PushService) : (Boolean) -> Unit {
    override fun invoke(isLogged: Boolean) {
        if (isLogged) {
            service.logger.debug("PushService", "Starting WakeUpService")
            DependencyContainer.preferences.setLastWakeup(System.currentTimeMillis())
            ContextCompat.startForegroundService(service, Intent(service, WakeUpService::class.java))
        } else {
            service.logger.debug("PushService", "WakeUp ignored, no user logged in")
        }
    }
}
