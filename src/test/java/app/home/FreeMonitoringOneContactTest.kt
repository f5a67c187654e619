package app.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import app.ui.dialog.WhatsappOrSmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** without premium a monitoring has one contact; choosing a second one replaces the first. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class FreeMonitoringOneContactTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun secondChoiceReplacesFirst() {
        run.grantPermissions()
        run.logInNewAccount("kira@example.com", "1234", "600000041", "ES")
        run.logInNewAccount("lola@example.com", "1234", "600000042", "ES")
        run.logInNewAccount("jade@example.com", "1234", "600000040", "ES")
        run.addContact("Kira", "+34600000041")
        val second = run.addContact("Lola", "+34600000042")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        activity.findViewById<View>(R.id.tvMonitorsOpenClose)!!.performClick()
        run.idleUntil { activity.findViewById<RecyclerView>(R.id.rvContacts)?.adapter?.itemCount == 2 }
        run.tapContact(activity, 0)
        run.tapContact(activity, 1)
        activity.findViewById<View>(R.id.btnRequestMonitoring)!!.performClick()
        run.idleUntil { ShadowDialog.getLatestDialog() is WhatsappOrSmsDialog }
        val chosen = run.query("monitorings:GetMonitoring").getJSONObject("monitoring").getJSONArray("contacts")
        assertEquals(1, chosen.length())
        assertEquals(second, chosen.getJSONObject(0).getString("id"))
    }
}
