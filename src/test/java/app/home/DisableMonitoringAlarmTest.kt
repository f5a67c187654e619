package app.home

import android.view.View
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the running monitoring's alarm is turned off from the minutes screen once the password is confirmed. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class DisableMonitoringAlarmTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun confirmedPasswordTurnsAlarmOff() {
        val activity = run.startWithMonitoring(60)
        run.chooseDestination(activity, "Market")
        run.waitFor { activity.findViewById<View>(R.id.btnDeactivateAlarm) }.performClick()
        run.enterPassword(activity, "1234")
        assertTrue(run.idleUntil { run.query("monitorings:GetMonitoring").getJSONObject("monitoring").getInt("duration") == 0 })
    }
}
