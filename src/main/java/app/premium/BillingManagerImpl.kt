/*
 * Keeps a Google Play Billing connection, loads the two subscription products and the user's
 * subscriptions, and publishes them through LiveData fields. connect() builds and starts the
 * client only from OFFLINE. onBillingSetupFinished moves to ONLINE and calls onConnected, which
 * runs queryProductDetails and queryCachedPurchases. Acknowledged purchases go to purchasePairs
 * and to the refresh use case. Purchased but unacknowledged ones go to the validation use case and
 * raise purchaseInProgress until postValidationResult clears it and sends a success or failure
 * event on the bus. Failed product queries retry with a doubling delay.
 */
package app.premium

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.evtadex.sister.BillingValidationFailureEvent
import com.evtadex.sister.BillingValidationSuccessEvent
import com.evtadex.sister.BuildConfig
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication
import app.listener.StatusListener
import app.model2.PurchasePair
import app.model2.SubscriptionBilling
import app.model2.SubscriptionBillingId
import app.usecase.CheckPurchaseTask
import app.usecase.IsSubscribedUseCase
import app.usecase.PlaceFlagFlow
import app.usecase.RefreshPurchasesTask
import app.usecase.UserUseCase
import app.image.bitmap.ResourceHelper
import app.domain.Logger2
import e.a.c.util.EventBus
import app.util.postDelayedOnMainThread
import androidx.lifecycle.MutableLiveData
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.roundToInt

/**
 * Handles the interactions with Google Play Billing.
 */
class BillingManagerImpl(
    val tracker: Logger2,
    val eventHelper: EventBus,

    val checkIfIsLoggedUseCase: PlaceFlagFlow,
    private val refreshAcknowledgedPurchasesUseCase: UserUseCase,
    private val validatePurchasePairUseCase: IsSubscribedUseCase,
    val premiumManager: StatusListener

) : PurchasesUpdatedListener, BillingClientStateListener {
    // Used to handle all consumption of IAPs.
    internal var billingClient: BillingClient? = null

    /**
     * Set only when setup succeeds and the SUBSCRIPTIONS feature check returns OK; this class
     * never sets it back to false.
     */
    var subscriptionsSupported: Boolean = false

    // Products for purchase.
    val subscriptionDetails: MutableLiveData<List<SubscriptionBilling>> = MutableLiveData()

    // Currently purchased product.
    val purchasePairs: MutableLiveData<List<SubscriptionBillingId>> = MutableLiveData(emptyList())

    /**
     * True while a validation started by queryCachedPurchases waits for its result;
     * postValidationResult resets it.
     */
    val purchaseInProgress = MutableLiveData(false)

    // Tracks current connection state
    enum class ConnectionState {
        // Not connected because the user is not logged in yet
        WAITING_FOR_LOGIN,

        // Not connected because we have a problem with the connection
        OFFLINE,

        // We are trying to (re)connect
        CONNECTING,

        // Connected and ready for action
        ONLINE
    }

    /**
     * Starts as WAITING_FOR_LOGIN, and connect() acts only in OFFLINE. A caller must therefore set
     * OFFLINE through setConnectionState before the first connect() does anything.
     */
    internal var connectionState = ConnectionState.WAITING_FOR_LOGIN

    // How long we wait to retry a product details query. Subject to exponential backoff.
    private var retryDelayMillis = INITIAL_RETRY_DELAY_MILLIS

    /** Stores information about a sku */
    val skuDetailsCache = ArrayList<SkuDetails>(3)

    /**
     * Both SKU ids are fixed in init by build flavor and are always queried in this order:
     * monthly, then annual.
     */
    val monthlySkuId: String
    val annualSkuId: String

    init {
        // Every flavor except pro and purchaseTest uses Play's static test product ids. Only those
        // two flavors query the real catalog ids.
        if (BuildConfig.FLAVOR != "pro" && BuildConfig.FLAVOR != "purchaseTest") {
            monthlySkuId = "android.test.purchased"
            annualSkuId = "android.test.canceled"
        } else {
            monthlySkuId = "2.0_premium_monthly"
            annualSkuId = "2.0_premium_annual"
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                tracker.trace(TAG, "onPurchasesUpdated $billingResult $purchases")
                val purchaseSize = purchases?.size ?: 0

                // When the update carries purchases, the re-query waits 10 seconds on the main
                // thread. With a null or empty list it re-queries at once.
                if (purchaseSize > 0) {
                    postDelayedOnMainThread(10000L) { queryCachedPurchases() }
                } else {
                    queryCachedPurchases()
                }
            }
            else -> {
                // Errors, including user cancellation codes, are only logged. The state is not
                // changed and nothing is retried.
                val errorText = "result code ${billingResult.responseCode} debug '${billingResult.debugMessage}'"
                tracker.log(Logger2.LogLevel.e, "$errorText, purchases $purchases", TAG)
            }
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // All right. Check if subscriptions are supported, then proceed to ONLINE
                val result = billingClient!!.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                // A failed feature check only logs. The state still becomes ONLINE below, so
                // product and purchase queries still run.
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    subscriptionsSupported = true
                } else {
                    tracker.log(Logger2.LogLevel.e, "Subscriptions are not supported: ${result.responseCode} ${result.debugMessage}", TAG)
                }

                // In any case consider ourselves online
                setConnectionState(ConnectionState.ONLINE)
                onConnected()
            }
            else -> {
                // Clearly not connected
                setConnectionState(ConnectionState.OFFLINE)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        // After disconnect() the state is WAITING_FOR_LOGIN, and a later disconnect callback must
        // not turn it into OFFLINE, which would let connect() reconnect before login.
        if (connectionState !== ConnectionState.WAITING_FOR_LOGIN) {
            setConnectionState(ConnectionState.OFFLINE)
        }
    }

    /**
     * Connects to Play services and updates purchases and inventory when the connection is established.
     */
    fun connect() {
        // CONNECTING and ONLINE are skipped, so a connection that is under way or done is not
        // started twice; WAITING_FOR_LOGIN is skipped until login.
        if (connectionState == ConnectionState.OFFLINE) {
            setConnectionState(ConnectionState.CONNECTING)
            // An existing client is reused. Otherwise a new one is built with this object as the
            // purchases listener and stored before startConnection.
            val billingClient = this.billingClient ?: BillingClient.newBuilder(SisterApplication.getInstance())
                .enablePendingPurchases()
                .setListener(this)
                .build().also { this.billingClient = it }
            billingClient.startConnection(this)
        }
    }

    /** Closes connection and cleans the billing client. */
    fun disconnect() {
        // The field is cleared first, so later queries find no client. The purchase query then
        // logs an error, and the product query does nothing.
        billingClient?.let {
            this.billingClient = null
            tracker.trace(TAG, "Discarding billing client")
            it.endConnection()
        }
        setConnectionState(ConnectionState.WAITING_FOR_LOGIN)
    }

    /**
     * Asks the library to query for all currently purchased items and updates
     * the purchasePairs LiveData object as a result.
     *
     * @param doAcknowledge true if we should acknowledge unacknowledged purchases
     */
    fun queryCachedPurchases(doAcknowledge: Boolean = true) {
        tracker.trace(TAG, "Querying for cached purchases with doAcknowledge: $doAcknowledge")

        // queryPurchases returns synchronously from Play's local purchase cache. A null client
        // gives null here, which falls into the error branch.
        val purchaseResult: Purchase.PurchasesResult? = billingClient?.queryPurchases(BillingClient.SkuType.SUBS)

        if (purchaseResult?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
            tracker.trace(TAG, "Got '${purchaseResult.purchasesList?.size}' items")

            // Only purchases that are already acknowledged
            val cachedPurchases: List<PurchasePair> = purchaseResult.purchasesList
                ?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && it.isAcknowledged }
                ?.map {
                    PurchasePair(it.sku, it.purchaseToken)
                }.orEmpty()

            // Update purchased cache
            val purchasedSubscriptions = cachedPurchases.map {
                SubscriptionBillingId.of(it.subscriptionBillingId) }
            // The whole list is replaced, so an empty list means no acknowledged subscription.
            // Setting value requires the main thread.
            purchasePairs.value = purchasedSubscriptions

            // Refresh our cache
            refreshAcknowledgedPurchasesUseCase.execute(
                RefreshPurchasesCallback(this, cachedPurchases),
                RefreshPurchasesTask(refreshAcknowledgedPurchasesUseCase, cachedPurchases)
            )

            if (purchaseResult.purchasesList != null) {
                for (purchase in purchaseResult.purchasesList!!) {
                    // Each purchased but unacknowledged subscription starts its own validation
                    // request. Its PurchaseValidationCallback later reports back through this
                    // manager.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                        // With doAcknowledge false, unacknowledged purchases are only logged, and
                        // purchaseInProgress stays unchanged.
                        if (doAcknowledge) {
                            purchaseInProgress.value = true
                            validatePurchasePairUseCase.execute(
                                PurchaseValidationCallback(purchase, this, doAcknowledge),
                                CheckPurchaseTask(
                                    validatePurchasePairUseCase,
                                    PurchasePair(purchase.sku, purchase.purchaseToken)
                                )
                            )
                        } else {
                            tracker.trace(TAG, "Purchase ${purchase.sku} needs acknowledge for token ${purchase.purchaseToken}")
                        }
                    } else {
                        tracker.trace(TAG, "Showing purchase, nothing to be done $purchase")
                    }
                }
            }
        } else {
            // We can't check our products because we are offline or an error happened on the backend
            tracker.log(Logger2.LogLevel.e, "Error querying cached purchases ${purchaseResult?.billingResult?.responseCode}", TAG)
        }
    }

    /** Query our catalog of products. */
    private fun queryProductDetails() {
        // skipping this in all but online as it doesn't make sense
        if (connectionState == ConnectionState.ONLINE) {
            val skus = listOf(monthlySkuId, annualSkuId)
            val skuList: ArrayList<String> = ArrayList(skus)

            tracker.trace(TAG, "Asking details for $skus")
            // A null client skips the query silently, with no retry.
            billingClient?.let {client ->
                client.querySkuDetailsAsync(
                    SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
                        .build()) { billingResult, skuDetailsList ->
                    when (billingResult.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            // We reset the retry delay after a successful attempt
                            retryDelayMillis = INITIAL_RETRY_DELAY_MILLIS
                            // The cache is replaced, not merged, on each successful answer.
                            skuDetailsCache.clear()
                            skuDetailsList?.forEach { skuDetailsCache.add(it) }
                            tracker.trace(TAG, "available sku details $skuDetailsList")
                            var monthly: SubscriptionBilling? = null
                            var annual: SubscriptionBilling? = null
                            val result: MutableList<SubscriptionBilling> = ArrayList(2)
                            // Walking the fixed id list keeps the result in monthly-then-annual
                            // order. Ids with no matching details are skipped.
                            skus.forEach { sku ->
                                val skuDetails = skuDetailsList?.firstOrNull { it.sku == sku }
                                if (skuDetails != null) {
                                    val humanPrice = skuDetails.price
                                    val microsPrice = skuDetails.priceAmountMicros
                                    val subscriptionBilling: SubscriptionBilling = when (skuDetails.sku) {
                                        monthlySkuId -> SubscriptionBilling(monthlySkuId, humanPrice, microsPrice, null)
                                        annualSkuId -> {
                                            // Computing reduced monthly payment
                                            val format = NumberFormat.getCurrencyInstance()
                                            format.currency = Currency.getInstance(skuDetails.priceCurrencyCode)
                                            // The annual micros are split into twelve, then cut
                                            // down to the currency's precision. For example, 59.99
                                            // is 59,990,000 micros, which divides to 4,999,166. If
                                            // the formatter reports 2 fraction digits, then
                                            // sigDigits is 4 and the factor is 10,000. That gives
                                            // 4,990,000, shown as 4.99.
                                            val reducedMicros = microsPrice / 12
                                            // Number of integer micro digits below the currency's smallest fraction digit
                                            val sigDigits = 6 - Math.max(format.minimumFractionDigits, format.maximumFractionDigits)
                                            val trimmedMicros: Long
                                            if (sigDigits > 0) {
                                                tracker.trace(TAG, "Trimming $sigDigits zeroes from $reducedMicros…")
                                                val trimmingFactor: Long = when (sigDigits) {
                                                    1 -> 10L
                                                    2 -> 100L
                                                    3 -> 1000L
                                                    4 -> 10000L
                                                    5 -> 100000L
                                                    6 -> 1000000L
                                                    else -> 1L
                                                }
                                                // Integer division drops the low digits toward zero,
                                                // so 4,999,166 becomes 4,990,000 rather than
                                                // 5,000,000.
                                                trimmedMicros = reducedMicros / trimmingFactor * trimmingFactor
                                                tracker.trace(TAG, "…rounded to $trimmedMicros…")
                                            } else {
                                                // Reached when the formatter allows six or more
                                                // fraction digits, so no integer micro digit lies
                                                // below its precision.
                                                tracker.trace(TAG, "Not trimming any integer micros from $reducedMicros")
                                                trimmedMicros = reducedMicros
                                            }
                                            // Let the formatter assign fraction digits based on the currency
                                            val formattedMicrosUsingCurrencyFormatter = format.format(trimmedMicros.toDouble() / 1_000_000L)
                                            tracker.trace(TAG, "reducedMicros $trimmedMicros => $formattedMicrosUsingCurrencyFormatter")

                                            SubscriptionBilling(annualSkuId, humanPrice, microsPrice, formattedMicrosUsingCurrencyFormatter)
                                        }
                                        else -> throw IllegalArgumentException("Unexpected sku ${skuDetails.sku}")
                                    }
                                    when (sku) {
                                        monthlySkuId -> monthly = subscriptionBilling
                                        annualSkuId -> annual = subscriptionBilling
                                    }
                                    result.add(subscriptionBilling)
                                }
                            }
                            // Example: a monthly price of 9.99 and an annual price of 59.99, which
                            // is 4.999 per month. The savings are (9.99 - 4.999) / 9.99 × 100 ≈
                            // 49.96, shown as 50 percent.
                            if (monthly != null && annual != null) {
                                // Getting annual savings % so that we can display it in the UI
                                val monthlyPrice = monthly!!.microsPrice / 1_000_000.0
                                val annualMonthlyPrice = annual!!.microsPrice / 1_000_000.0 / 12.0
                                // An annual plan that is not cheaper per month keeps its entry
                                // without a savings string.
                                annual = if (annualMonthlyPrice < monthlyPrice) {
                                    val savingsPercent = ((monthlyPrice - annualMonthlyPrice) / monthlyPrice) * 100.0
                                    val percentString = ResourceHelper.getFormattedString(R.string.subscriptions_list_saving_percentage, savingsPercent.roundToInt())
                                    SubscriptionBilling(annual!!.id, annual!!.humanPrice, annual!!.microsPrice, annual!!.reducedMonthlyPrice, percentString)
                                } else annual

                                // Always published as monthly first, then annual, whatever order
                                // Play returned.
                                subscriptionDetails.value = listOf(monthly!!, annual!!)
                            } else {
                                tracker.log(Logger2.LogLevel.e, "Expected two subscriptions, but got $monthly and $annual", TAG)
                                // Publishes whatever was found: one entry, or an empty list when
                                // neither id matched.
                                subscriptionDetails.value = result
                            }
                        }
                        else -> {
                            tracker.log(Logger2.LogLevel.e, "Could not get SKU details for $skuList", TAG)
                            // Retry after exponentially increasing periods of time
                            postDelayedOnMainThread(retryDelayMillis) {
                                retryDelayMillis = kotlin.math.min(retryDelayMillis * 2, MAX_RETRY_DELAY)
                                queryProductDetails()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Also called after a successful acknowledge to reload products and purchases. It does nothing
     * unless the state is ONLINE.
     */
    fun onConnected() {
        if (connectionState === ConnectionState.ONLINE) {
            queryProductDetails()
            queryCachedPurchases()
        }
    }

    /**
     * Both outcomes clear purchaseInProgress, so the flag drops as each validation result arrives.
     */
    fun postValidationResult(success: Boolean) {
        if (success) {
            postSuccessfulValidationResult()
        } else {
            postFailureValidationResult()
        }

        purchaseInProgress.value = false
    }

    private fun postSuccessfulValidationResult() {
        val result = BillingValidationSuccessEvent()
        // The event's simple class name is the key it is sent under on the bus.
        val eventName = BillingValidationSuccessEvent::class.java.simpleName
        eventHelper.send(eventName, result)
    }

    private fun postFailureValidationResult(reason: String? = null) {
        // postValidationResult calls this without a reason, so the event carries an Exception
        // whose message is null.
        val event = BillingValidationFailureEvent(Exception(reason))
        val eventName = BillingValidationFailureEvent::class.java.simpleName
        eventHelper.send(eventName, event)
    }

    /**
     * Public and unchecked: any state may follow any other. Each change is traced.
     */
    fun setConnectionState(connectionState: ConnectionState) {
        tracker.trace(TAG, "Changing to $connectionState")
        this.connectionState = connectionState
    }

    companion object {
        private const val TAG = "BillingManagerImpl"

        private const val INITIAL_RETRY_DELAY_MILLIS = 1000L
        /**
         * 10 minutes, written as 600,000 ms. This caps the retry delay for product detail queries.
         */
        private const val MAX_RETRY_DELAY = 10 * 60 * 1000L
    }
}
