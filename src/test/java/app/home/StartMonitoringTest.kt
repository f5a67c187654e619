package app.home

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import app.ui.dialog.WhatsappOrSmsDialog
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

/** C7: choosing a contact on the monitors card starts a monitoring and the start message goes out by SMS. */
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
        run.grantPermissions()
        run.logInNewAccount("bea@example.com", "1234", "600000016", "ES")
        run.logInNewAccount("ana@example.com", "1234", "600000015", "ES")
        run.addContact("Bea", "+34600000016")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        activity.findViewById<View>(R.id.tvMonitorsOpenClose)!!.performClick()
        run.idleUntil { activity.findViewById<View>(R.id.btnRequestMonitoring) != null }
        val request = activity.findViewById<View>(R.id.btnRequestMonitoring)!!
        assertNotEquals(View.VISIBLE, request.visibility)
        val contacts = activity.findViewById<RecyclerView>(R.id.rvContacts)!!
        contacts.measure(0, 0); contacts.layout(0, 0, 1000, 1000)
        contacts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        request.performClick()
        run.idleUntil { ShadowDialog.getLatestDialog() is WhatsappOrSmsDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRefuse)!!.performClick()
        val sms = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sms.action)
        assertTrue(sms.dataString!!.startsWith("sms:"))
        assertEquals(1, run.query("monitorings:GetMonitoring").getJSONObject("monitoring").getJSONArray("contacts").length())
    }
}
