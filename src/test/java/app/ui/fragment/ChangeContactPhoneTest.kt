package app.ui.fragment

import android.view.View
import android.widget.EditText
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

/** D5: from the contact detail, a second phone is saved on the server and the form closes. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ChangeContactPhoneTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun secondPhoneIsSaved() {
        val main = run.openContactDetail("Bea Ruiz", "+34600000002")
        main.findViewById<View>(R.id.hmrPhoneSecondary)!!.findViewById<View>(R.id.llRow)!!.performClick()
        val form = run.follow()
        val save = run.waitFor { form.findViewById<View>(R.id.btnSave) }
        form.findViewById<EditText>(R.id.etName)!!.setText("2025550188")
        save.performClick()
        run.waitFor { form.takeIf { it.isFinishing } }
        val contact = run.query("contacts:GetContacts").getJSONArray("contacts").getJSONObject(0)
        val phone = contact.getJSONArray("phones").getJSONObject(0)
        assertEquals("secondary" to "+12025550188", phone.getString("label") to phone.getJSONObject("phone").getString("msisdn"))
    }
}
