package app.premium

import com.android.billingclient.api.BillingClient
import com.evtadex.sister.LoggedInSisterApplication
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import standins.PlayBillingStandIn

/**
 * at the logged-in start billing connects and finds an unacknowledged purchase; the server
 * validates it before it is acknowledged, and the premium state follows.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LoggedInSisterApplication::class)
class BillingAcknowledgeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = (app as LoggedInSisterApplication).run

    @After
    fun tearDown() = run.stop()

    @Test
    fun unacknowledgedPurchaseIsValidatedThenAcknowledged() {
        val play = PlayBillingStandIn.of(app)
        play.openPurchaseSheet(play.products.getValue("android.test.purchased")) { _, _ -> }
        val purchase = play.confirmPurchase()
        run.backend.addPurchase(purchase.sku, purchase.purchaseToken, 30)
        run.start(quietMillis = 2000)
        assertTrue(run.idleUntil { play.purchasesOf(BillingClient.SkuType.SUBS).single().isAcknowledged })
        assertTrue(run.idleUntil { run.store.lastKnownPremium })
    }
}
