package app.ui.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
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

/** in the dev flavor the debug row opens the debug screen with its options shown. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class DebugOptionsTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun debugRowOpensTheScreenWithItsOptions() {
        val main = run.openProfileTab("dora@example.com")
        main.findViewById<View>(R.id.hmrDebugOptions)!!.findViewById<View>(R.id.llRow)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.llRoot)!!.visibility)
        assertEquals(main.getString(R.string.debug_log_out), main.findViewById<TextView>(R.id.btnLogOut)!!.text.toString())
    }
}
