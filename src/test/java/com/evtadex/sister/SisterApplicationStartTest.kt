package com.evtadex.sister

import android.app.NotificationManager
import android.content.Context
import app.camera.EventBusImpl
import app.camera.ForegroundTracker
import app.container.DependencyContainer
import app.container.FirebaseTrackerImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/**
 * Process start: Robolectric creates SisterApplication from the manifest, and its onCreate takes
 * every part it needs from the container and registers its channels and listeners.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedSisterApplication::class)
class SisterApplicationStartTest {

    @Test
    fun onCreateWiresTrackerChannelsAndListeners() {
        val app = RuntimeEnvironment.getApplication() as SisterApplication
        assertSame(app, SisterApplication.getInstance())
        assertTrue(SisterApplication.tracker is FirebaseTrackerImpl)
        assertSame(app.applicationContext, SisterApplication.getSisterContext())

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        listOf(
            "notification_channel_sharing_location_silent_3", "notification_channel_deterrence_alarm",
            "notification_channel_generic", "notification_channel_data_sync",
            "notification_channel_accessibility_service"
        ).forEach { assertNotNull(it, notifications.getNotificationChannel(it)) }

        assertFalse(ForegroundTracker.instance!!.listeners.isEmpty())
        // The premium manager pauses its checks when the app goes to the background.
        val bus: EventBusImpl = DependencyContainer.eventBus
        assertTrue(bus.post(DidEnterBackgroundEvent::class.java.simpleName, DidEnterBackgroundEvent(0L), false))
    }
}
