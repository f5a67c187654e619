package app.home

import android.content.Intent
import android.view.View
import app.ui.dialog.WhatsappOrSmsDialog
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** choosing a contact on the monitors card starts a monitoring and the start message goes out by SMS. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class StartMonitoringTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun chosenContactWatchesNewMonitoring() {
        val activity = run.openMonitorsCard("ana@example.com", "600000015", "600000016")
        val request = activity.findViewById<View>(R.id.btnRequestMonitoring)!!
        assertNotEquals(View.VISIBLE, request.visibility)
        run.tapContact(activity)
        request.performClick()
        run.idleUntil { ShadowDialog.getLatestDialog() is WhatsappOrSmsDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRefuse)!!.performClick()
        val sms = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sms.action)
        assertTrue(sms.dataString!!.startsWith("sms:"))
        assertEquals(1, run.query("monitorings:GetMonitoring").getJSONObject("monitoring").getJSONArray("contacts").length())
    }
}
