package app.ui.fragment

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.component.HorizontalMenuRow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the address row searches an address, the map confirms it, the profile shows it saved. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ChangeHomeAddressTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun searchedAddressIsSaved() {
        val main = run.openProfileTab("ada@example.com")
        val before = main.profileTab().findViewById<HorizontalMenuRow>(R.id.hmrAddress)!!.getText()
        main.profileTab().findViewById<View>(R.id.hmrAddress)!!.findViewById<View>(R.id.llRow)!!.performClick()
        run.waitFor { main.profileTab().findViewById<View>(R.id.netcAddress) }.findViewById<EditText>(R.id.etName)!!.setText("Park Lane")
        val results = main.profileTab().findViewById<RecyclerView>(R.id.rvAddress)!!
        run.waitFor { results.measure(0, 0); results.layout(0, 0, 1000, 1000); results.getChildAt(0) }.performClick()
        run.waitFor { main.profileTab().findViewById<View>(R.id.btnConfirm)?.takeIf { it.isShown } }.performClick()
        // Saved on the server, the profile is back with the row's new text.
        run.idleUntil { main.profileTab().findViewById<HorizontalMenuRow>(R.id.hmrAddress)?.getText().let { it != null && it != before } }
        assertEquals("10 Park Lane, Sample City", main.profileTab().findViewById<HorizontalMenuRow>(R.id.hmrAddress)!!.getText())
    }
}
