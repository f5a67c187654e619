package app.camera

import com.onesignal.OneSignal
import e.a.c.util.Startable

/**
 * Push side of a monitoring: once a monitoring starts, the device takes push notifications again,
 * so the backend's monitoring pushes reach it; once it stops, the pushes it left in the tray are
 * cleared.
 */
class CoreModule : Startable {
    override fun start() {
        OneSignal.setSubscription(true)
    }

    override fun clear() {
        OneSignal.clearOneSignalNotifications()
    }
}
