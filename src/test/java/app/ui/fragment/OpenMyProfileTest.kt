package app.ui.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.component.HorizontalMenuRow
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * the bar's right button shows the profile tab, laid out, with the stored account (e-mail, points), its rows'
 * words and the first-visit dialog.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class OpenMyProfileTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun profileTabShowsTheAccount() {
        val main = run.openProfileTab("eva@example.com")
        assertEquals(View.VISIBLE, main.profileTab().visibility)
        assertEquals("eva@example.com", main.profileTab().findViewById<HorizontalMenuRow>(R.id.hmrEmail)!!.getText())
        assertTrue(main.profileTab().findViewById<TextView>(R.id.tvPoints)!!.text.startsWith("0"))
        // The host lays the tab out as its clock moves; the rows the code gives no text show their layout's words.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        for ((row, word) in listOf(R.id.hmrPassword to R.string.my_profile_change_security_code,
                R.id.hmrRedeemCode to R.string.redeem_code_button, R.id.hmrDebugOptions to R.string.my_profile_debug_options)) {
            val shown = main.profileTab().findViewById<HorizontalMenuRow>(row)!!
            assertEquals(main.getString(word), shown.getText())
            assertTrue(shown.width > 0 && shown.height > 0)
        }
        val messages = ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(R.id.tvMessage)?.text.toString() }
        assertTrue(main.getString(R.string.my_profile_first_time_dialog_message) in messages)
    }
}
