package app.navigation

import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** C3: holding the centre button for 3 s on a side screen starts an SOS alert on the server and the alarm service. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class StartAlertFromSideScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun holdingCentreButtonStartsAlert() {
        run.grantPermissions()
        run.logInNewAccount("sos@example.com", "secret123", "600000012", "ES")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        activity.findViewById<View>(R.id.ivLeft)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        run.holdCentreButton(activity)
        assertNotNull(run.awaitService(EmergencyAlarmService::class.java))
        assertTrue(run.query("alerts:GetAlerts").getJSONArray("alerts").getJSONObject(0).getBoolean("isActive"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fcvHome)!!.visibility)
    }
}
