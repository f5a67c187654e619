package app.ui.fragment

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

/** from the contact detail, a second phone is saved on the server and the form closes. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ChangeContactPhoneTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun secondPhoneIsSaved() {
        val contact = run.editContactRow(R.id.hmrPhoneSecondary, R.id.etName, "2025550188")
        val phone = contact.getJSONArray("phones").getJSONObject(0)
        assertEquals("secondary" to "+12025550188", phone.getString("label") to phone.getJSONObject("phone").getString("msisdn"))
    }
}
