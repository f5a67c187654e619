package app.home

import android.view.View
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the running monitoring's destination is set by address search; the walking route's ETA (11 minutes) goes on the gauge and is set. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class MonitoringDestinationTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun destinationSetsRouteDuration() {
        val activity = run.startWithMonitoring(0)
        run.chooseDestination(activity, "Market")
        run.waitFor { activity.findViewById<View>(R.id.btnModifyDuration)?.takeIf { it.visibility == View.VISIBLE } }
        activity.findViewById<View>(R.id.btnModifyDuration)!!.performClick()
        run.idleUntil { run.query("monitorings:GetMonitoring").getJSONObject("monitoring").getInt("duration") > 0 }
        val monitoring = run.query("monitorings:GetMonitoring").getJSONObject("monitoring")
        assertEquals("7 Market Street, Sample City", monitoring.getJSONObject("destination").getString("address"))
        assertEquals(10, monitoring.getInt("duration"))
    }
}
