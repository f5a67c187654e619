package app.camera

import com.onesignal.OneSignal
import e.a.c.util.Startable

/**
 * Push side of a monitoring: once a monitoring starts, the device takes push notifications again,
 * so the backend's monitoring pushes reach it.
 */
class CoreModule : Startable {
    override fun start() {
        OneSignal.setSubscription(true)
    }
}
