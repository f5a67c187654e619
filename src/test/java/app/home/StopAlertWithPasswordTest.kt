package app.home

import android.view.View
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.services.EmergencyAlarmService
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** the SOS alert stops only with the account's password, checked here and on the server. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class StopAlertWithPasswordTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun rightPasswordStopsAlert() {
        run.stopAlertWith(run.startAlertFromSideScreen("stop@example.com", "600000013"), "1234")
        run.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnPrimary) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPrimary)!!.performClick()
        assertNotNull(run.awaitService(EmergencyAlarmService::class.java, stopped = true))
        assertFalse(run.query("alerts:GetAlerts").getJSONArray("alerts").getJSONObject(0).getBoolean("isActive"))
    }
}
