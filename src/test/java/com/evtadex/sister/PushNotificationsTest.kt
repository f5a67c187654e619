package com.evtadex.sister

import android.app.NotificationManager
import android.content.Context
import app.container.DependencyContainer
import app.realtime.RealtimeConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * pushed messages become notifications; the alert reminder and the expired trip take their fixed ids and the
 * reminder is marked received; an ended subscription rechecks premium, a cancelled alert closes the alarm and a
 * trip shared with me reloads the people I watch.
 */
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
        val olga = run.signUp("olga@example.com", "secret123", "600000031", "ES").getString("token")
        run.logInNewAccount("pia@example.com", "secret123", "600000014", "ES")
        run.backend.setPremium("pia@example.com", System.currentTimeMillis() / 1000 + 86400)
        run.start(quietMillis = 2000)
        deliverPush(mapOf("type" to "monitoring:alert-reminder", "message" to "Your trip ends in 4 minutes"))
        deliverPush(mapOf("type" to "contact:callrequested", "message" to "Ana asks you to call"))
        deliverPush(mapOf("type" to "monitoring:expired", "message" to "Your trip has expired"))
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals("Your trip ends in 4 minutes", shadowOf(shown.getNotification(6)).contentText)
        assertEquals("Your trip has expired", shadowOf(shown.getNotification(4)).contentText)
        assertEquals(1, shown.allNotifications.count { shadowOf(it).contentText == "Ana asks you to call" })
        assertTrue(waitFor { run.store.alarmReminderReceivedDate > 0 })

        assertTrue(run.idleUntil { run.store.lastKnownPremium })
        run.backend.setPremium("pia@example.com", null)
        deliverPush(mapOf("type" to "subscription:expired", "message" to "Your premium has ended"))
        assertTrue(run.idleUntil { !run.store.lastKnownPremium })
        val expired = shown.allNotifications.single { shadowOf(it).contentText == "Your premium has ended" }
        assertEquals("com.evtadex.sister.action.subscriptionExpired", shadowOf(expired.contentIntent).savedIntent.action)

        deliverPush(mapOf("type" to "monitoring:alert-created", "message" to "Your alert started"))
        assertTrue(RealtimeConfig.running)
        deliverPush(mapOf("type" to "alert:cancellation", "message" to "Your alert was cancelled"))
        assertFalse(RealtimeConfig.running)

        run.shareTrip(olga, "600000014")
        deliverPush(mapOf("type" to "monitoring:added", "message" to "Olga shares her trip with you"))
        assertTrue(run.idleUntil { DependencyContainer.instance.getChannelComponent().liveData.value?.data?.size == 1 })
    }
}
