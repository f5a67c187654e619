package com.evtadex.sister

import android.app.NotificationManager
import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** G1: pushed messages become notifications; the alert reminder takes its fixed id and marks the reminder received. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class PushNotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun pushedMessagesAreNotified() {
        run.logInNewAccount("pia@example.com", "secret123", "600000014", "ES")
        run.start(quietMillis = 2000)
        deliverPush(mapOf("type" to "monitoring:alert-reminder", "message" to "Your trip ends in 4 minutes"))
        deliverPush(mapOf("type" to "contact:callrequested", "message" to "Ana asks you to call"))
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals("Your trip ends in 4 minutes", shadowOf(shown.getNotification(6)).contentText)
        assertEquals(1, shown.allNotifications.count { shadowOf(it).contentText == "Ana asks you to call" })
        assertTrue(waitFor { run.store.alarmReminderReceivedDate > 0 })
    }
}
