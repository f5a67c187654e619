package app.home

import android.view.View
import app.ui.components.UnregisteredContactDialogFragment
import app.ui.dialog.WhatsappOrSmsDialog
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** a contact without the app, chosen on the monitors card, gets its prompt first; its Continue starts the monitoring. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ContactWithoutAppTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun contactWithoutTheAppWatchesAfterContinue() {
        run.grantPermissions()
        run.logInNewAccount("ines@example.com", "1234", "600000045", "ES")
        run.addContact("Gil", "+34600000046")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        activity.findViewById<View>(R.id.tvMonitorsOpenClose)!!.performClick()
        run.idleUntil { activity.findViewById<View>(R.id.btnRequestMonitoring) != null }
        run.tapContact(activity)
        activity.findViewById<View>(R.id.btnRequestMonitoring)!!.performClick()
        // Gil has no account: the prompt for contacts without the app, whose Continue starts the monitoring.
        run.idleUntil { run.find(activity, UnregisteredContactDialogFragment::class.java) != null }
        run.find(activity, UnregisteredContactDialogFragment::class.java)!!.requireDialog().findViewById<View>(R.id.btnPrimary)!!.performClick()
        run.idleUntil { ShadowDialog.getLatestDialog() is WhatsappOrSmsDialog }
        assertEquals(1, run.query("monitorings:GetMonitoring").getJSONObject("monitoring").getJSONArray("contacts").length())
    }
}
