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

/** a coupon the backend knows is redeemed (the code can't be sent while empty). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class RedeemCodeTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun knownCouponIsRedeemed() {
        run.backend.addCoupon("WELCOME30", 30)
        assertTrue(RuntimeEnvironment.getApplication().getString(R.string.redeem_code_success) in run.redeem("WELCOME30"))
    }
}
