package app.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.ui.fragment.HomeMonitorsStopFragment
import app.ui.fragment.PasswordConfirmationFragment
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.json.JSONArray
import org.json.JSONObject
import app.ui.dialog.WhatsappOrSmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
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

/** C11: the running monitoring stops with the password, and the arrival message goes out by SMS. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class StopMonitoringTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    /** Stops the running monitoring with [password]; true when the server still has it running. */
    private fun stopMonitoringWith(password: String): Boolean {
        run.grantPermissions()
        run.logInNewAccount("carla@example.com", "1234", "600000017", "ES")
        val contact = run.addContact("Bea", "+34600000018")
        run.query("monitorings:CreateMonitoring", JSONObject().put("input", JSONObject().put("duration", 60).put("contacts", JSONArray().put(contact))))
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        activity.findViewById<View>(R.id.tvMonitorsOpenClose)!!.performClick()
        run.idleUntil { activity.findViewById<View>(R.id.rvContacts) != null }
        activity.findViewById<View>(R.id.btnStopMonitoring)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        run.find(activity, HomeMonitorsStopFragment::class.java)!!.requireView().findViewById<View>(R.id.btnStop)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = run.find(activity, PasswordConfirmationFragment::class.java)!!.requireView()
        dialog.findViewById<EditText>(R.id.etCode)!!.setText(password)
        dialog.findViewById<View>(R.id.btnStop)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        run.idleUntil { ShadowDialog.getLatestDialog() is WhatsappOrSmsDialog }
        return !run.query("monitorings:GetMonitoring").isNull("monitoring")
    }

    @Test
    fun rightPasswordStopsAndNotifiesArrival() {
        assertFalse(stopMonitoringWith("1234"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRefuse)!!.performClick()
        val sms = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sms.action)
        assertTrue(sms.dataString!!.startsWith("sms:"))
    }
}
