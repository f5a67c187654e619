/*
 * Shows subscription choices and starts Play Billing purchases. On lazy start it subscribes to
 * validation success and failure events, answering each with a BottomDialog2, and copies monthly
 * and annual SKU prices into two live data holders. purchase looks up the cached SkuDetails and
 * launches the flow, or shows a generic error.
 */
package app.home

import com.android.billingclient.api.BillingFlowParams
import com.evtadex.sister.BillingValidationFailureEvent
import com.evtadex.sister.BillingValidationSuccessEvent
import com.evtadex.sister.R
import app.domain.Logger2
import app.model2.SubscriptionBillingId
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.ScreenView
import app.ui.dialog.BottomDialog2
import app.ui.screen.ExtendedNavigator as SubscriptionsView
import app.data.live.DistinctLiveData

class SubscriptionsSelectionPresenter(

):
    ViewModelPresenter<ScreenView, SubscriptionsView>(),
    NavBarStateProvider {

    override fun getNavBarState(): NavBarState {
        return provider
    }

    private val provider = NavBarState.DEFAULT

    /**
     * Every billing step below reads from this: the support flag, SKU cache, client, tracker and
     * both SKU ids.
     */
    val billing = useCaseValue { it.activityComponent }

    /**
     * Receives the monthly SKU's humanPrice, not a computed percentage.
     */
    val savingPercentages = DistinctLiveData<String>()
    /**
     * Receives the annual SKU's reducedMonthlySavings and humanPrice.
     */
    val yearlyPriceOptions = DistinctLiveData<YearlyPrice>()

    data class YearlyPrice(
        val savingPercentage: String?, val yearlyPrice: String
    )

    fun purchase(subscriptionBillingId: String) {
        if (!billing.subscriptionsSupported) {
            view!!.showErrorRes(R.string.error_generic)
            return
        }
        // The host is read before the SKU lookup, so a null host throws even for an uncached id.
        val navigator = host!!
        billing.tracker.debug("BillingManagerImpl", "User requested billing of ${SubscriptionBillingId.describe(subscriptionBillingId)}")
        // Becomes true only when a cached SkuDetails matches the id and a billing client exists.
        // For example, an id missing from the cache gives null, so the elvis yields false and the
        // error is shown.
        val billingClient = billing.skuDetailsCache.firstOrNull { it.sku == subscriptionBillingId }?.let { skuDetails ->
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            billing.billingClient?.let { client ->
                client.launchBillingFlow(navigator.getActivity(), flowParams)
                // true only records that launchBillingFlow was called; its returned result is not
                // checked.
                true
            }
        } ?: false
        if(!billingClient){
            view!!.showErrorRes(R.string.error_generic)
            return
        }
    }

    override fun onLazyStart() {
        super.onLazyStart()
        tracker.run {
            // Inside run, this is the tracker, so the presenter is passed explicitly as the
            // subscriber.
            subscribe(this@SubscriptionsSelectionPresenter, BillingValidationSuccessEvent::class.java.simpleName, BillingEventHandler(this@SubscriptionsSelectionPresenter, { event ->
                BottomDialog2(
                    hostActivity!!,
                    BottomDialog2.ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON,
                    R.string.subscriptions_list_purchase_success,
                    primaryButtonResId = R.string.common_great_continue,
                    onPrimaryClick = DialogDismissHandler(this@SubscriptionsSelectionPresenter)
                ).show()
            }))
            subscribe(this@SubscriptionsSelectionPresenter, BillingValidationFailureEvent::class.java.simpleName, BillingEventHandler(this@SubscriptionsSelectionPresenter, { event ->
                (event as BillingValidationFailureEvent).error?.let { error -> logger.log(Logger2.LogLevel.ERROR, "Received error", error, "SubscriptionsSelectionPresenter") }
                BottomDialog2(hostActivity!!, BottomDialog2.ButtonColorStyle.PINK, R.string.subscriptions_list_purchase_failure,
                    primaryButtonResId = R.string.common_ok).show()
            }))
        }
        // If no details are loaded, the value is null and both live data keep their old values.
        // Ids matching neither SKU are skipped.
        billing.subscriptionDetails.value?.forEach {
            when (it.id) {
                billing.monthlySkuId -> savingPercentages.value = it.humanPrice
                // humanPrice!! throws when the annual SKU has no display price.
                billing.annualSkuId -> yearlyPriceOptions.value = YearlyPrice(it.reducedMonthlySavings, it.humanPrice!!)
            }
        }
    }

    companion object{
        const val initialIndex = 0
    }
}
