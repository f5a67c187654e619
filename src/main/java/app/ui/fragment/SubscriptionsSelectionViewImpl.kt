/*
 * Shows the subscription plans and routes their buttons to the presenter, using one listener class
 * keyed by index for the redeem-code, monthly and yearly clicks. onBeforeStop wires those
 * listeners. It also starts observing the shared premium state and the presenter's price LiveData,
 * which update button visibility and the formatted price texts as values arrive. Inset callbacks
 * adjust the scroll content's bottom padding and the top guideline.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.container.DependencyContainer
import app.home.SubscriptionsSelectionPresenter
import app.ui.binding.ViewSubscriptionsSelectionBinding
import app.ui.contract.ScreenView
import app.ui.screen.ScrollListener as ScrollableHost
import app.camera.SpannableTextFormatter
import com.evtadex.sister.R
import app.domain.Logger2.LogLevel
import app.util.updatePaddingBottom

internal class SubscriptionsSelectionViewImpl :
    BaseViewBindingFragment<ViewSubscriptionsSelectionBinding>(), ScreenView {

    override val title = "SubscriptionsSelectionViewImpl"

    // One listener type for the screen's buttons; the index picks the action.
    private class SubscriptionsClickListener(
        private val index: Int,
        private val owner: SubscriptionsSelectionViewImpl
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                // Index 0 belongs to the redeem-code button. It casts the presenter's host to
                // ScrollableHost and scrolls it to the top, and host!! throws if there is no host.
                DEFAULT_INDEX -> (owner.presenter.host!! as ScrollableHost).onScrollTop()
                // Indices 1 and 2 log their tracking event before purchasing the presenter's
                // monthly or annual SKU id.
                1 -> owner.presenter.run {
                    logger.track(LogLevel.PURCHASE_MONTHLY)
                    purchase(billing.monthlySkuId)
                }
                2 -> owner.presenter.run {
                    logger.track(LogLevel.PURCHASE_YEARLY)
                    purchase(billing.annualSkuId)
                }
                else -> throw NullPointerException()
            }
        }
    }

    override val presenter: SubscriptionsSelectionPresenter by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewSubscriptionsSelectionBinding.inflate(inflater, container, false)

    override fun onBeforeStop() {
        // Only indices 0, 1 and 2 are wired, one per button.
        binding.btnRedeemCode.setOnClickListener(SubscriptionsClickListener(DEFAULT_INDEX, this))
        binding.btnPurchaseMonthly.setOnClickListener(SubscriptionsClickListener(1, this))
        binding.btnPurchaseYearly.setOnClickListener(SubscriptionsClickListener(2, this))
        // Premium state comes from the shared dependency container and is observed with the view's
        // lifecycle owner, so observation ends with the view.
        DependencyContainer.instance.placeComponent.premiumState.observe(viewLifecycleOwner) { state ->
            val isPremium = state.isPremium
            // Premium users get the purchase buttons hidden but still laid out and
            // sPurchaseMonthly and sPurchaseYearly shown. Non-premium users get the buttons shown
            // and those two views removed with GONE.
            binding.btnPurchaseMonthly.visibility = if (isPremium) View.INVISIBLE else View.VISIBLE
            binding.btnPurchaseYearly.visibility = if (isPremium) View.INVISIBLE else View.VISIBLE
            binding.sPurchaseMonthly.visibility = if (isPremium) View.VISIBLE else View.GONE
            binding.sPurchaseYearly.visibility = if (isPremium) View.VISIBLE else View.GONE
        }
        with(presenter) {
            // Each savingPercentages emission is formatted into the monthly price text with the
            // monthly format string.
            observeLiveData(savingPercentages) {
                val format = getString(R.string.subscriptions_period_monthly_format)
                binding.tvMonthlyPrice.text = SpannableTextFormatter.formatWithSpan(
                    requireContext(),
                    format,
                    it,
                )
            }
            // Each yearlyPriceOptions emission sets the yearly price text and decides whether the
            // second yearly line appears.
            observeLiveData(yearlyPriceOptions) {
                binding.tvYearlyPrice.text = SpannableTextFormatter.formatWithSpan(
                    requireContext(),
                    getString(R.string.subscriptions_period_annual_format),
                    it.yearlyPrice,
                )
                binding.tvYearlyPrice2.run {
                    // A savingPercentage shows tvYearlyPrice2 formatted in primary_pink, and a
                    // null one removes the line with GONE.
                    if (it.savingPercentage != null) {
                        visibility = View.VISIBLE
                        text = SpannableTextFormatter.formatWithSpan(
                            requireContext(),
                            getString(R.string.subscriptions_list_saving_format),
                            it.savingPercentage,
                            textColor = R.color.primary_pink
                        )
                    } else {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The primary value pads the bottom of the scroll content, and the secondary value sets the
     * top guideline.
     */
    override fun onPrimaryValueChanged(value: Int) = binding.nsvContent.updatePaddingBottom(value)

    override fun onSecondaryValueChanged(value: Int) = binding.gTopInset.setGuidelineBegin(value)

    private companion object {
        // DEFAULT_INDEX selects the redeem-code action in SubscriptionsClickListener.
        const val DEFAULT_INDEX = 0
    }
}
