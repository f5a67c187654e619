package com.evtadex.sister

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import app.container.DependencyContainer
import app.model2.Monitoring
import app.result.SuccessResult
import com.evtadex.domain.DidSilenceDeterrenceAlarmEvent
import com.evtadex.sister.receivers.DeterrenceAlarmStartBroadcastReceiver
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

/** C13: the siren armed for a monitoring's end starts with a notice and, the trip being over, a server alert; it stops on silence. */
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
        // A one-minute trip started 30 s ago: the siren is armed for its end, and fires once the server has ended it.
        val monitoring = (DependencyContainer.monitoringController.createTimedMonitoring(
            emptyList(), 1, System.currentTimeMillis() - 30_000, null) as SuccessResult).value
        run.start(quietMillis = 2000)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        val siren = alarms.last {
            shadowOf(it.operation).savedIntent.component?.className == DeterrenceAlarmStartBroadcastReceiver::class.java.name
        }
        assertEquals(monitoring.endTime, siren.triggerAtTime)
        Thread.sleep(maxOf(0, siren.triggerAtTime + 1_500 - System.currentTimeMillis()))
        while (shadowOf(app).nextStartedService != null) Unit
        DeterrenceAlarmStartBroadcastReceiver().onReceive(app, shadowOf(siren.operation).savedIntent)
        val started = shadowOf(app).nextStartedService
        assertEquals(DeterrenceAlarmService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(DeterrenceAlarmService::class.java, started).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(DeterrenceAlarmService.running)
        assertTrue(waitFor { (DependencyContainer.monitoringController.currentMonitoring as? SuccessResult<Monitoring>)?.value?.isAlert == true })
        DependencyContainer.eventBus.send(DidSilenceDeterrenceAlarmEvent::class.java.simpleName, DidSilenceDeterrenceAlarmEvent())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(DeterrenceAlarmService.running)
    }
}
