package com.evtadex.sister

import android.app.AlarmManager
import android.content.Context
import app.container.DependencyContainer
import app.result.SuccessResult
import com.evtadex.sister.receivers.DataSyncBroadcastReceiver
import com.evtadex.sister.services.DataSyncService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** at the end of a trip nobody stopped, the end-of-trip alarm raises the alert on the server. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class TripEndAlertTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun tripEndingWithoutStopRaisesAnAlert() {
        run.logInNewAccount("tea@example.com", "secret123", "600000012", "ES")
        // A one-minute trip started 20 s ago and never stopped: the server still has it at its end.
        val monitoring = (DependencyContainer.monitoringController.createTimedMonitoring(
            emptyList(), 1, System.currentTimeMillis() - 20_000, null) as SuccessResult).value
        run.start(quietMillis = 2000)
        val alarmManager = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val end = alarmManager.scheduledAlarms.last {
            it.triggerAtTime == monitoring.endTime && shadowOf(it.operation).savedIntent.component?.className == DataSyncBroadcastReceiver::class.java.name
        }
        run.waitFor(60_000) { System.currentTimeMillis().takeIf { it >= monitoring.endTime!! } }
        while (shadowOf(app).nextStartedService != null) Unit
        alarmManager.fireAlarm(end)
        val started = run.waitFor { shadowOf(app).nextStartedService?.takeIf { it.component?.className == DataSyncService::class.java.name } }
        Robolectric.buildService(DataSyncService::class.java, started).create().startCommand(0, 1)
        assertTrue(run.idleUntil { run.query("monitorings:GetMonitoring").optJSONObject("monitoring")?.optBoolean("isAlert") == true })
    }
}
