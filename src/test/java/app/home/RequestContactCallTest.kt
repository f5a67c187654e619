package app.home

import android.view.View
import app.ui.dialog.WhatsappOrSmsDialog
import app.ui.fragment.HomeMonitorsRequestCallSuccessView
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** during a monitoring started on the monitors card, tapping a watching contact and "request call" asks the server to have them call; the success card shows. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class RequestContactCallTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun requestCallShowsSuccessCard() {
        val activity = run.openMonitorsCard("eva@example.com", "600000020", "600000021")
        run.tapContact(activity)
        activity.findViewById<View>(R.id.btnRequestMonitoring)!!.performClick()
        run.idleUntil { ShadowDialog.getLatestDialog() is WhatsappOrSmsDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRefuse)!!.performClick()
        run.tapContact(activity)
        activity.findViewById<View>(R.id.btnRequestCall)!!.performClick()
        run.idleUntil { run.find(activity, HomeMonitorsRequestCallSuccessView::class.java) != null }
        assertNotNull(run.find(activity, HomeMonitorsRequestCallSuccessView::class.java))
    }
}
