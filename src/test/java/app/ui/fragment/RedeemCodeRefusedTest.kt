package app.ui.fragment

import org.junit.Assert.assertTrue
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

/** a code the backend doesn't know is refused. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class RedeemCodeRefusedTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun unknownCouponIsRefused() {
        assertTrue(RuntimeEnvironment.getApplication().getString(R.string.redeem_code_failure_wrong_coupon) in run.redeem("NOSUCHCODE"))
    }
}
