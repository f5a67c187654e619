package com.evtadex.sister

import android.app.NotificationManager
import android.content.Context
import com.evtadex.sister.services.EmergencyAlarmService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** an alarm that runs without camera and microphone permission tells the user, each notice leading to the app's settings. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class PermissionLostNotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun alarmWithoutCameraOrMicrophoneTellsTheUser() {
        run.logInNewAccount("lena@example.com", "secret123", "600000018", "ES")
        run.start(quietMillis = 2000)
        deliverPush(mapOf("type" to "monitoring:alert-created", "message" to "Your alert started"))
        waitFor { shadowOf(app).peekNextStartedService() != null }
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == EmergencyAlarmService::class.java.name }
        Robolectric.buildService(EmergencyAlarmService::class.java, started).create()
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor { shown.getNotification(8) != null && shown.getNotification(9) != null }
        for (id in listOf(8, 9)) {
            val settings = shadowOf(shown.getNotification(id).contentIntent).savedIntent
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        }
    }
}
