package app.ui.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import app.container.DependencyContainer
import com.evtadex.domain.DidLogInEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import standins.PlayBillingStandIn
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * plans are listed and a purchase is started through the billing stand-in, which stays unpaid when the user
 * backs out; the yearly plan bought there reaches the server (users:CreateSubscription) and is then acknowledged.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class SubscriptionsTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun monthlyPlanStaysUnpaidAndYearlyPlanIsBought() {
        val main = run.openProfileTab("sue@example.com") {
            // The session was stored after the process started: the event the app's own login sends.
            DependencyContainer.instance.eventBus().send(DidLogInEvent::class.java.simpleName, DidLogInEvent(DependencyContainer.instance.accountApi.getUser()))
        }
        main.profileTab().findViewById<View>(R.id.hmrSuscription)!!.findViewById<View>(R.id.llRow)!!.performClick()
        run.waitFor { main.profileTab().findViewById<View>(R.id.btnPremium)?.takeIf { it.isShown } }.performClick()
        // The plans come from the store stand-in once the billing client has connected: both are listed.
        run.waitFor { main.profileTab().findViewById<TextView>(R.id.tvYearlyPrice)?.takeIf { it.text.isNotEmpty() } }
        run.waitFor { main.profileTab().findViewById<TextView>(R.id.tvMonthlyPrice)?.takeIf { it.text.isNotEmpty() } }
        main.profileTab().findViewById<View>(R.id.btnPurchaseMonthly)!!.performClick()
        // The sheet of the listed monthly plan is open (cancelling throws without one); nothing is bought.
        PlayBillingStandIn.of(main).cancelPurchase()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, main.profileTab().findViewById<View>(R.id.btnPurchaseMonthly)!!.visibility)
        main.profileTab().findViewById<View>(R.id.btnPurchaseYearly)!!.performClick()
        val play = PlayBillingStandIn.of(main)
        val purchase = play.confirmPurchase()
        run.backend.addPurchase(purchase.sku, purchase.purchaseToken, 365)
        run.waitFor { play.purchasesOf(BillingClient.SkuType.SUBS).single().takeIf { it.isAcknowledged } }
        assertFalse(run.query("users:ViewerIsPremium").isNull("subscription"))
    }
}
