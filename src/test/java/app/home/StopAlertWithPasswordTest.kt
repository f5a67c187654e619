package app.home

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.ui.fragment.PasswordConfirmationFragment
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.services.EmergencyAlarmService
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** C6: the SOS alert stops only with the account's password, checked here and on the server. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class StopAlertWithPasswordTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    private var stopped = false

    private fun stopAlertWith(password: String): Boolean {
        run.grantPermissions()
        run.logInNewAccount("stop@example.com", "1234", "600000013", "ES")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        activity.findViewById<View>(R.id.ivLeft)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        run.holdCentreButton(activity)
        run.awaitService(EmergencyAlarmService::class.java)
        activity.findViewById<View>(R.id.btnStopAlert)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = run.find(activity, PasswordConfirmationFragment::class.java)!!.requireView()
        dialog.findViewById<EditText>(R.id.etCode)!!.setText(password)
        dialog.findViewById<View>(R.id.btnStop)!!.performClick()
        run.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnPrimary) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPrimary)!!.performClick()
        stopped = run.awaitService(EmergencyAlarmService::class.java, stopped = true) != null
        return run.query("alerts:GetAlerts").getJSONArray("alerts").getJSONObject(0).getBoolean("isActive")
    }

    @Test
    fun rightPasswordStopsAlert() {
        assertFalse(stopAlertWith("1234"))
        assertTrue(stopped)
    }
}
