package app.ui.fragment

import android.view.View
import android.widget.EditText
import com.evtadex.sister.component.HorizontalMenuRow
import org.junit.Assert.assertEquals
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the document id row opens its screen; the saved id comes back on the profile. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ChangeMyDocumentIdTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun documentIdIsSaved() {
        val main = run.openProfileTab("ida@example.com")
        val before = main.profileTab().findViewById<HorizontalMenuRow>(R.id.hmrDocumentId)!!.getText()
        main.profileTab().findViewById<View>(R.id.hmrDocumentId)!!.findViewById<View>(R.id.llRow)!!.performClick()
        run.waitFor { main.profileTab().findViewById<View>(R.id.eetcEmail) }.findViewById<EditText>(R.id.etName)!!.setText("12345678Z")
        main.profileTab().findViewById<View>(R.id.btnSave)!!.performClick()
        // Saved on the server, the profile is back with the row's new text.
        run.idleUntil { main.profileTab().findViewById<HorizontalMenuRow>(R.id.hmrDocumentId)?.getText().let { it != null && it != before } }
        assertEquals("12345678Z", main.profileTab().findViewById<HorizontalMenuRow>(R.id.hmrDocumentId)!!.getText())
    }
}
