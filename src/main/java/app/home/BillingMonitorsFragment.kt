package app.home

import androidx.lifecycle.MediatorLiveData
import app.model2.SubscriptionBilling
import app.ui.contract.ScreenView
import app.ui.screen.BaseScreen

/**
 * Presenter of the premium information screen: the monthly price ([contactNames]), the annual
 * price ([selectedNames]) and the subscription the user holds ([selectedContactId]), all read from
 * the billing manager.
 */
class BillingMonitorsFragment : ViewModelPresenter<ScreenView, BaseScreen>() {

    private val billing = useCaseValue { it.activityComponent }

    val contactNames = MediatorLiveData<String>()
    val selectedNames = MediatorLiveData<String>()

    /** Id of the first purchased subscription, or null without one. */
    val selectedContactId: String?
        get() = billing.purchasePairs.value?.firstOrNull()?.value

    init {
        // A price is published only once the billing manager has details for that subscription.
        contactNames.addSource(billing.subscriptionDetails) { list ->
            priceOf(list, billing.monthlySkuId)?.let { contactNames.value = it }
        }
        selectedNames.addSource(billing.subscriptionDetails) { list ->
            priceOf(list, billing.annualSkuId)?.let { selectedNames.value = it }
        }
    }

    private fun priceOf(list: List<SubscriptionBilling>?, id: String): String? =
        list?.firstOrNull { it.id == id }?.humanPrice
}
