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

/** from the contact detail, a new email is saved on the server and the form closes; an invalid one can't be saved. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ChangeContactEmailTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun newEmailIsSavedAndInvalidOneIsNot() {
        val contact = run.editContactRow(R.id.hmrEmail, R.id.etEmail, "bea@example.com") { form, save ->
            form.findViewById<EditText>(R.id.etEmail)!!.setText("bea@example")
            assertEquals(View.INVISIBLE, save.visibility)
        }
        assertEquals("bea@example.com", contact.getString("email"))
    }
}
