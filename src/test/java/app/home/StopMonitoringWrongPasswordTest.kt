package app.home

import android.view.View
import app.ui.dialog.BottomDialog2
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** a wrong password leaves the monitoring running on the server. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class StopMonitoringWrongPasswordTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun wrongPasswordKeepsMonitoring() {
        run.stopMonitoringWith(run.startWithMonitoring(60), "9999")
        run.idleUntil { ShadowDialog.getLatestDialog() is BottomDialog2 }
        assertFalse(run.query("monitorings:GetMonitoring").isNull("monitoring"))
    }
}
