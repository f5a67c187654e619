package app.ui.fragment

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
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

/** E8: a coupon the backend knows is redeemed (the code can't be sent while empty). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class RedeemCodeTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    /** The messages of the dialogs shown after sending [code]. */
    private fun redeem(code: String): List<String> {
        val main = run.openProfileTab("coco@example.com")
        main.profileTab().findViewById<View>(R.id.hmrRedeemCode)!!.findViewById<View>(R.id.llRow)!!.performClick()
        settle()
        assertEquals(View.INVISIBLE, main.profileTab().findViewById<View>(R.id.btnSave)!!.visibility)
        main.profileTab().findViewById<View>(R.id.netcRedeemCode)!!.findViewById<EditText>(R.id.etName)!!.setText(code)
        main.profileTab().findViewById<View>(R.id.btnSave)!!.performClick()
        settle()
        return ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(R.id.tvMessage)?.text.toString() }
    }

    @Test
    fun knownCouponIsRedeemed() {
        run.backend.addCoupon("WELCOME30", 30)
        assertTrue(RuntimeEnvironment.getApplication().getString(R.string.redeem_code_success) in redeem("WELCOME30"))
    }
}
