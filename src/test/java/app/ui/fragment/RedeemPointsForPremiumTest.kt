package app.ui.fragment

import android.view.View
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** E7: 25 friends referred, the redeem button turns the points into premium time on the server. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class RedeemPointsForPremiumTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun pointsBecomePremium() {
        val main = run.openProfileTab("rosa@example.com") {
            val code = run.query("users:GetViewerDelta").getJSONObject("viewer").getString("referralCode")
            repeat(25) { i ->
                val friend = run.signUp("friend$i@example.com", "secret123", "6000001%02d".format(i), "ES")
                run.call("users:NotifyReferral", JSONObject().put("input", JSONObject().put("token", code)), friend.getString("token"))
            }
        }
        main.findViewById<View>(R.id.tvPoints)!!.performClick()
        settle()
        main.findViewById<View>(R.id.btnRedeemPoints)!!.performClick()
        settle()
        assertFalse(run.query("users:ViewerIsPremium").isNull("subscription"))
    }
}
