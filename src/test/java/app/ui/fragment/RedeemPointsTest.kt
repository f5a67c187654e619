package app.ui.fragment

import android.view.View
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

/** the points open the redeem screen; without points there is nothing to redeem. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class RedeemPointsTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun pointsScreenShowsTheScore() {
        val main = run.openProfileTab("rita@example.com")
        main.findViewById<View>(R.id.tvPoints)!!.performClick()
        run.waitFor { main.findViewById<android.widget.TextView>(R.id.tvRedeemPointsStatus)?.takeIf { it.text.isNotEmpty() } }
        assertEquals(main.getString(R.string.redeem_points_message_not_enough),
            main.findViewById<android.widget.TextView>(R.id.tvRedeemPointsStatus)!!.text.toString())
    }
}
