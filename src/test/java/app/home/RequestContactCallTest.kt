package app.home

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.fragment.HomeMonitorsRequestCallSuccessView
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import app.ui.dialog.WhatsappOrSmsDialog
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** C10: during a monitoring started on the monitors card, tapping a watching contact and "request call" asks the server to have them call; the success card shows. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class RequestContactCallTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun requestCallShowsSuccessCard() {
        run.grantPermissions()
        run.logInNewAccount("bea@example.com", "1234", "600000021", "ES")
        run.logInNewAccount("eva@example.com", "1234", "600000020", "ES")
        run.addContact("Bea", "+34600000021")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        activity.findViewById<View>(R.id.tvMonitorsOpenClose)!!.performClick()
        run.idleUntil { activity.findViewById<View>(R.id.btnRequestMonitoring) != null }
        val contacts = activity.findViewById<RecyclerView>(R.id.rvContacts)!!
        val tapBea = { contacts.measure(0, 0); contacts.layout(0, 0, 1000, 1000); contacts.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        tapBea()
        activity.findViewById<View>(R.id.btnRequestMonitoring)!!.performClick()
        run.idleUntil { ShadowDialog.getLatestDialog() is WhatsappOrSmsDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRefuse)!!.performClick()
        tapBea()
        activity.findViewById<View>(R.id.btnRequestCall)!!.performClick()
        run.idleUntil { run.find(activity, HomeMonitorsRequestCallSuccessView::class.java) != null }
        assertNotNull(run.find(activity, HomeMonitorsRequestCallSuccessView::class.java))
    }
}
