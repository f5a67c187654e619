package app.home

import android.widget.TextView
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
import org.robolectric.shadows.ShadowDialog

/** a wrong password is refused by the server's check and the SOS alert goes on. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class StopAlertWrongPasswordTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun wrongPasswordKeepsAlert() {
        run.stopAlertWith(run.startAlertFromSideScreen("stop@example.com", "600000013"), "9999")
        val pinError = app.getString(R.string.stop_alert_pin_error)
        assertTrue(run.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessage)?.text?.toString() == pinError })
        assertTrue(run.query("alerts:GetAlerts").getJSONArray("alerts").getJSONObject(0).getBoolean("isActive"))
    }
}
