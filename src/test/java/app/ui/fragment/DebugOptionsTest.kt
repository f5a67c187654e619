package app.ui.fragment

import android.os.Looper
import android.view.View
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

/** E10: in this build the debug row opens the debug screen, whose options stay hidden (flavor check). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class DebugOptionsTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun debugRowOpensTheScreenWithItsOptionsHidden() {
        val main = run.openProfileTab("dora@example.com")
        main.findViewById<View>(R.id.hmrDebugOptions)!!.findViewById<View>(R.id.llRow)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.llRoot)!!.visibility)
    }
}
