package app.navigation

import android.view.View
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.services.EmergencyAlarmService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** holding the centre button for 3 s on a side screen starts an SOS alert on the server and the alarm service. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class StartAlertFromSideScreenTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun holdingCentreButtonStartsAlert() {
        val activity = run.startAlertFromSideScreen("sos@example.com", "600000012")
        assertNotNull(run.awaitService(EmergencyAlarmService::class.java))
        assertTrue(run.query("alerts:GetAlerts").getJSONArray("alerts").getJSONObject(0).getBoolean("isActive"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fcvHome)!!.visibility)
    }
}
