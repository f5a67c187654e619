package app.ui.fragment

import android.content.Intent
import android.view.View
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** the contact detail dials the contact's phone and deletes the contact on the server after the confirmation, then goes back to the contacts. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ContactDetailTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun detailCallsAndDeletesContact() {
        val main = run.openContactDetail("Bea Ruiz", "+34600000002")
        main.findViewById<View>(R.id.ibtnPhone)!!.performClick()
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:+34600000002", call.action to call.dataString)
        main.findViewById<View>(R.id.btnDelete)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPrimary)!!.performClick()
        run.waitFor { run.query("contacts:GetContacts").getJSONArray("contacts").takeIf { it.length() == 0 } }
        run.waitFor { main.takeIf { run.find(it, EditServerContactView::class.java) == null } }
        assertFalse(main.isFinishing)
    }
}
