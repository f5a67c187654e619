package com.evtadex.sister

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.container.DependencyContainer
import app.model2.Monitoring
import app.result.SuccessResult
import com.evtadex.domain.DidSilenceDeterrenceAlarmEvent
import com.evtadex.sister.receivers.DeterrenceAlarmStartBroadcastReceiver
import com.evtadex.sister.services.DataSyncService
import com.evtadex.sister.services.DeterrenceAlarmService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the siren armed for a monitoring's end stays armed through its last minutes, starts with a notice and the server alert at the end, and stops on silence. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class DeterrenceSirenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun sirenAtTheEndRaisesAnAlertUntilSilenced() {
        run.logInNewAccount("sara@example.com", "secret123", "600000013", "ES")
        // A one-minute trip started 30 s ago, open on the map through its last minutes: the siren is armed for its end.
        val monitoring = (DependencyContainer.monitoringController.createTimedMonitoring(
            emptyList(), 1, System.currentTimeMillis() - 30_000, null) as SuccessResult).value
        run.start(quietMillis = 2000)
        val alarmManager = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertEquals(monitoring.endTime, alarmManager.scheduledAlarms.last {
            shadowOf(it.operation).savedIntent.component?.className == DeterrenceAlarmStartBroadcastReceiver::class.java.name
        }.triggerAtTime)
        run.waitFor(60_000) { System.currentTimeMillis().takeIf { it >= monitoring.endTime!! } }
        while (shadowOf(app).nextStartedService != null) Unit
        // At the end time AlarmManager fires what is due: the siren, and the end-of-trip check that raises the alert.
        alarmManager.scheduledAlarms.filter { it.triggerAtTime <= System.currentTimeMillis() }.forEach(alarmManager::fireAlarm)
        val started = ArrayList<Intent>()
        run.idleUntil { generateSequence { shadowOf(app).nextStartedService }.toCollection(started).size >= 2 }
        val siren = started.single { it.component!!.className == DeterrenceAlarmService::class.java.name }
        Robolectric.buildService(DataSyncService::class.java, started.single { it.component!!.className == DataSyncService::class.java.name })
            .create().startCommand(0, 1)
        val service = Robolectric.buildService(DeterrenceAlarmService::class.java, siren).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(DeterrenceAlarmService.running)
        assertTrue(waitFor { (DependencyContainer.monitoringController.currentMonitoring as? SuccessResult<Monitoring>)?.value?.isAlert == true })
        DependencyContainer.eventBus.send(DidSilenceDeterrenceAlarmEvent::class.java.simpleName, DidSilenceDeterrenceAlarmEvent())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(DeterrenceAlarmService.running)
    }
}
