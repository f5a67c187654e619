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

/** D4: from the contact detail, a new email is saved on the server and the form closes; an invalid one can't be saved. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ChangeContactEmailTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun newEmailIsSavedAndInvalidOneIsNot() {
        val main = run.openContactDetail("Bea Ruiz", "+34600000002")
        main.findViewById<View>(R.id.hmrEmail)!!.findViewById<View>(R.id.llRow)!!.performClick()
        val form = run.follow()
        val save = run.waitFor { form.findViewById<View>(R.id.btnSave) }
        form.findViewById<EditText>(R.id.etEmail)!!.setText("bea@example")
        assertEquals(View.INVISIBLE, save.visibility)
        form.findViewById<EditText>(R.id.etEmail)!!.setText("bea@example.com")
        save.performClick()
        run.waitFor { form.takeIf { it.isFinishing } }
        val contact = run.query("contacts:GetContacts").getJSONArray("contacts").getJSONObject(0)
        assertEquals("bea@example.com", contact.getString("email"))
    }
}
