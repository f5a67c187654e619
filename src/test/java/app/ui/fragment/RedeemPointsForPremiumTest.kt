package app.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.logIn
import com.evtadex.sister.skipTutorial
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** 27 friends referred, an account that logs in sees its 27 points and the redeem button turns them into premium time on the server. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class RedeemPointsForPremiumTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun pointsBecomePremium() {
        val token = run.signUp("rosa@example.com", "1234", "2025550123", "US").getString("token")
        val code = run.call("users:GetViewerDelta", JSONObject(), token).getJSONObject("viewer").getString("referralCode")
        repeat(27) { i ->
            val friend = run.signUp("friend$i@example.com", "secret123", "6000001%02d".format(i), "ES")
            run.call("users:NotifyReferral", JSONObject().put("input", JSONObject().put("token", code)), friend.getString("token"))
        }
        run.logIn("2025550123", "1234")
        val main = run.follow() as FragmentActivity
        skipTutorial(main)
        main.findViewById<View>(R.id.ivRight)!!.performClick()
        run.waitFor { main.profileTab().findViewById<TextView>(R.id.tvPoints)!!.takeIf { it.text.toString() == "27 points" } }
        main.profileTab().findViewById<View>(R.id.tvPoints)!!.performClick()
        run.waitFor { main.findViewById<TextView>(R.id.tvRedeemPointsStatus)?.takeIf { it.text.isNotEmpty() } }
        assertNotEquals(main.getString(R.string.redeem_points_message_not_enough), main.findViewById<TextView>(R.id.tvRedeemPointsStatus)!!.text.toString())
        main.findViewById<View>(R.id.btnRedeemPoints)!!.performClick()
        run.idleUntil { !run.query("users:ViewerIsPremium").isNull("subscription") }
        assertFalse(run.query("users:ViewerIsPremium").isNull("subscription"))
    }
}
