package com.evtadex.sister

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import app.container.DependencyContainer
import app.result.SuccessResult
import com.evtadex.sister.receivers.DataSyncBroadcastReceiver
import com.evtadex.sister.services.DataSyncService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** a monitoring ending in 5 minutes gets its reminder alarm 4 minutes before; when it fires the reminder says so. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class DeadlineReminderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun reminderFiresFourMinutesBeforeTheEnd() {
        run.logInNewAccount("rita@example.com", "secret123", "600000011", "ES")
        val monitoring = (DependencyContainer.monitoringController.createTimedMonitoring(emptyList(), 5, null, null)
            as SuccessResult).value
        run.start(quietMillis = 2000)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        val reminder = alarms.last { it.triggerAtTime == monitoring.endTime!! - 240_000L }
        while (shadowOf(app).nextStartedService != null) Unit
        val fired = shadowOf(reminder.operation).savedIntent
        DataSyncBroadcastReceiver().onReceive(app, fired)
        val started = shadowOf(app).nextStartedService
        assertEquals(DataSyncService::class.java.name, started.component!!.className)
        Robolectric.buildService(DataSyncService::class.java, started).create().startCommand(0, 1)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(waitFor { shadowOf(notifications).getNotification(6) != null })
        assertEquals("Your journey ends in 4 minutes. Stop it if you are safe, or an alert goes to your contacts.",
            shadowOf(notifications).getNotification(6).extras.getCharSequence("android.text").toString())
    }

    /** Restarted by the system with no task to run, the service stops itself. */
    @Test
    fun restartWithoutTaskStops() {
        val service = Robolectric.buildService(DataSyncService::class.java, null).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
