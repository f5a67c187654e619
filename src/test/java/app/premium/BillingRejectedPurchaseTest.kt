package app.premium

import app.container.DependencyContainer
import com.android.billingclient.api.BillingClient
import com.evtadex.sister.LoggedInSisterApplication
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import standins.PlayBillingStandIn

/** a purchase the server does not validate is not acknowledged and gives no premium. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LoggedInSisterApplication::class)
class BillingRejectedPurchaseTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = (app as LoggedInSisterApplication).run

    @After
    fun tearDown() = run.stop()

    @Test
    fun purchaseTheServerRejectsIsNotAcknowledged() {
        val play = PlayBillingStandIn.of(app)
        play.openPurchaseSheet(play.products.getValue("android.test.purchased")) { _, _ -> }
        play.confirmPurchase()
        run.start(quietMillis = 2000)
        // Connected and queried: the purchase has gone to the server.
        assertTrue(run.idleUntil { DependencyContainer.getActivityComponent().skuDetailsCache.isNotEmpty() })
        run.idleUntil(3000) { false }
        assertFalse(play.purchasesOf(BillingClient.SkuType.SUBS).single().isAcknowledged)
        assertFalse(run.store.lastKnownPremium)
    }
}
