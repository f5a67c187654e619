package app.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.fragment.HomeMonitorsModifyView
import com.evtadex.sister.LoggedInSisterApplication
import com.evtadex.sister.R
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

/** a premium user adds a second contact (Hugo) to the monitoring started with Gala, from the monitors card. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LoggedInSisterApplication::class)
class ChangeMonitoringContactsTest {
    private val run = (RuntimeEnvironment.getApplication() as LoggedInSisterApplication).run

    @After
    fun tearDown() = run.stop()

    @Test
    fun addedContactWatchesRunningMonitoring() {
        run.grantPermissions()
        run.signUp("gala@example.com", "1234", "600000031", "ES")
        run.backend.setPremium("ana@example.com", System.currentTimeMillis() / 1000 + 86400)
        run.addContact("Gala", "+34600000031")
        run.addContact("Hugo", "+34600000032")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        run.idleUntil { run.store.lastKnownPremium }
        activity.findViewById<View>(R.id.tvMonitorsOpenClose)!!.performClick()
        run.idleUntil { activity.findViewById<RecyclerView>(R.id.rvContacts)?.adapter?.itemCount == 2 }
        run.tapContact(activity, 0)
        activity.findViewById<View>(R.id.btnRequestMonitoring)!!.performClick()
        run.idleUntil { ShadowDialog.getLatestDialog() is WhatsappOrSmsDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRefuse)!!.performClick()
        run.tapContact(activity, 1)
        run.find(activity, HomeMonitorsModifyView::class.java)!!.requireView().findViewById<View>(R.id.btnModifySelectedContact)!!.performClick()
        run.idleUntil { run.query("monitorings:GetMonitoring").getJSONObject("monitoring").getJSONArray("contacts").length() == 2 }
        assertEquals(2, run.query("monitorings:GetMonitoring").getJSONObject("monitoring").getJSONArray("contacts").length())
    }
}
