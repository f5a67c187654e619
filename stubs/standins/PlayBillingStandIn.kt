// Host stand-in for the Play Store's billing service (not here), which the billing library stand-in
// (com.android.billingclient.api) talks to. It answers unpaid: the app's subscriptions are listed and
// no purchase is held; a purchase goes through only when a test's own call confirms the open sheet.
package standins

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import java.util.UUID
import java.util.WeakHashMap

/**
 * The Play Store account of one app process: one per Application, so each Robolectric test starts
 * unpaid. launchBillingFlow opens a purchase sheet for one product; nothing is bought until a test
 * calls [confirmPurchase] (or backs out with [cancelPurchase]).
 */
class PlayBillingStandIn private constructor() {

    /**
     * The store listing by product id: the app's subscription ids (the pro ids and the dev
     * flavor's reserved test ids) at invented prices. A test may change it.
     */
    val products: MutableMap<String, SkuDetails> = linkedMapOf(
        "2.0_premium_monthly" to 4_990_000L, "android.test.purchased" to 4_990_000L,
        "2.0_premium_annual" to 39_990_000L, "android.test.canceled" to 39_990_000L
    ).mapValuesTo(LinkedHashMap()) { (id, micros) -> SkuDetails(id, SkuType.SUBS, micros, "USD") }

    /** The account's purchases by token, each with its product type. */
    private val purchases = LinkedHashMap<String, Pair<String, Purchase>>()

    /** The open purchase sheet: its product and the listener of the client that opened it. */
    private var sheet: Pair<SkuDetails, PurchasesUpdatedListener>? = null

    private val main = Handler(Looper.getMainLooper())

    fun productDetails(ids: List<String>, type: String?): List<SkuDetails> =
        ids.mapNotNull { products[it] }.filter { it.type == type }

    fun purchasesOf(type: String?): List<Purchase> =
        purchases.values.filter { it.first == type }.map { it.second }

    fun openPurchaseSheet(product: SkuDetails, listener: PurchasesUpdatedListener): BillingResult = when {
        products[product.sku] == null -> BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is unavailable for purchase")
        purchases.values.any { it.second.sku == product.sku } ->
            BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned")
        else -> {
            sheet = product to listener
            BillingResult(BillingResponseCode.OK, "")
        }
    }

    fun acknowledge(token: String?): BillingResult {
        val (type, purchase) = purchases[token] ?: return BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Unknown purchase token")
        purchases[purchase.purchaseToken] = type to Purchase(purchase.sku, purchase.purchaseToken, purchase.purchaseState, true)
        return BillingResult(BillingResponseCode.OK, "")
    }

    /**
     * Test only: the user confirms the open purchase sheet. The purchase is made, not yet
     * acknowledged, and the app's purchases listener hears of it on the main looper.
     */
    fun confirmPurchase(): Purchase {
        val (product, listener) = checkNotNull(sheet) { "No purchase sheet is open" }
        sheet = null
        val purchase = Purchase(product.sku, UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED, false)
        purchases[purchase.purchaseToken] = product.type to purchase
        main.post { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK, ""), mutableListOf(purchase)) }
        return purchase
    }

    /** Test only: the user backs out of the open purchase sheet. */
    fun cancelPurchase() {
        val (_, listener) = checkNotNull(sheet) { "No purchase sheet is open" }
        sheet = null
        main.post { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null) }
    }

    companion object {
        private val stores = WeakHashMap<Context, PlayBillingStandIn>()

        /** The store of [context]'s application. */
        @JvmStatic
        fun of(context: Context): PlayBillingStandIn =
            synchronized(stores) { stores.getOrPut(context.applicationContext) { PlayBillingStandIn() } }
    }
}
