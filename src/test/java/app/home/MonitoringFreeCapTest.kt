package app.home

import android.view.View
import android.widget.TextView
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

/**
 * without premium the gauge offers at most the 20 free minutes (the walk here takes 47), and a duration
 * beyond the free minutes left can't be set.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class MonitoringFreeCapTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun farDestinationIsCappedAtFreeMinutes() {
        val activity = run.startWithMonitoring(0)
        run.chooseDestination(activity, "Campus")
        val gauge = run.waitFor { activity.findViewById<TextView>(R.id.tvNumber)?.takeIf { it.text.isNotEmpty() } }
        run.waitFor { activity.findViewById<View>(R.id.btnModifyDuration)?.takeIf { it.visibility == View.INVISIBLE } }
        assertEquals("20", gauge.text.toString())
        assertEquals(0, run.query("monitorings:GetMonitoring").getJSONObject("monitoring").getInt("duration"))
    }
}
