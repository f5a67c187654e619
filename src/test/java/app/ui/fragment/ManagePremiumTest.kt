package app.ui.fragment

import android.view.View
import org.junit.Assert.assertTrue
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

/** a premium user's subscriptions row leads to managing it in the Play Store. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ManagePremiumTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun premiumUserIsSentToManageIt() {
        val main = run.openProfileTab("pam@example.com") {
            run.backend.setPremium("pam@example.com", System.currentTimeMillis() / 1000 + 86_400)
        }
        main.findViewById<View>(R.id.hmrSuscription)!!.findViewById<View>(R.id.llRow)!!.performClick()
        run.waitFor { main.findViewById<View>(R.id.btnManagePremium)?.takeIf { it.isShown } }.performClick()
        assertTrue(shadowOf(main).nextStartedActivity.data.toString().startsWith("https://play.google.com/store/account/subscriptions"))
    }
}
