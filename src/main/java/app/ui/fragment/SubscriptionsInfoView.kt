/*
 * Builds the premium subscription screen. It sizes the buy and manage layouts to the device width
 * in onViewBound, then in onBeforeStop attaches the buttons and starts observers. Buttons and
 * price observers are told apart by integer codes: 0 (DEFAULT_INDEX) means redeem or monthly, 1
 * means buy or annual, and 2 means manage. The premium state shows either the redeem and buy
 * controls or the manage layout, and fills in the expiration message. Inset values from
 * onPrimaryValueChanged and onSecondaryValueChanged move the scroll padding and the top guideline.
 */
package app.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.domain.Logger2
import app.home.BillingMonitorsFragment
import app.camera.SpannableTextFormatter
import app.image.bitmap.ResourceHelper
import app.model2.SubscriptionBillingId
import app.ui.binding.ViewSubscriptionsInfoBinding
import app.ui.contract.ScreenView
import app.ui.screen.PremiumActionsImpl
import app.util.getScreenWidthPixels
import app.util.scaleFigmaSizesToDeviceWidth
import app.util.updatePaddingBottom
import com.evtadex.sister.R
import java.text.DateFormat
import java.util.Date

/**
 * Fragment for Premium Benefit informative screen.
 */
class SubscriptionsInfoView : BaseViewBindingFragment<ViewSubscriptionsInfoBinding>(), ScreenView {

    private val viewName = "SubscriptionsInfoViewImpl"

    private val viewModelDelegate by viewModels<BillingMonitorsFragment>()

    override val title = viewName

    override val presenter
        get() = viewModelDelegate

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewSubscriptionsInfoBinding =
        ViewSubscriptionsInfoBinding.inflate(inflater, container, false)

    override fun onViewBound(view: View) {

        // host activity
        val hostActivity = requireActivity()

        // scale buy layout width
        val width = hostActivity.scaleFigmaSizesToDeviceWidth(263, 0).first

        // utility to resize view
        val resizeView = { layout: ConstraintLayout ->
            val params = layout.layoutParams as ViewGroup.LayoutParams
            params.width = width
            layout.layoutParams = params
        }

        // resize all buy layouts
        listOf(binding.clPremiumBuy).forEach(resizeView)

        // compute margins
        val screenWidth = getScreenWidthPixels()
        // The manage layout fills the screen minus this margin on each side, e.g. a 1080 px screen
        // with a 48 px margin gives 984 px.
        val margin = ResourceHelper.getDimensionPixelSize2(R.dimen.subscriptions_margin)

        // compute width
        val bodyWidth = screenWidth - margin * 2

        // resize manage layout
        binding.apply {
            // Assigning the params back through the setter, not only mutating them, makes the view
            // request a new layout.
            val params = clPremiumManage.layoutParams as ViewGroup.LayoutParams
            params.width = bodyWidth
            clPremiumManage.layoutParams = params
        }
    }

    /**
     * Listeners and observers are attached only here, so none of these buttons respond and no
     * state is shown before this hook runs.
     */
    override fun onBeforeStop() {

        // redeem code
        binding.btnRedeemCode.setOnClickListener(ActionClickListener(
            action = DEFAULT_INDEX,
            owner = this
        ))

        // buy premium
        binding.btnPremium.setOnClickListener(ActionClickListener(
            action = 1,
            owner = this
        ))

        // manage premium
        binding.btnManagePremium.setOnClickListener(ActionClickListener(
            action = 2,
            owner = this
        ))

        // user premium state
        stateHelper.places.premiumState.observe(viewLifecycleOwner) { state ->
            binding.apply {

                // buy layout
                btnRedeemCode.isVisible = !state.isPremium
                // The buy and manage layouts are always opposite in visibility, and redeem follows
                // the buy side.
                clPremiumBuy.isVisible = !state.isPremium

                // manage layout
                clPremiumManage.isVisible = state.isPremium

                // date formatter
                val dateFormatter = DateFormat.getDateInstance()

                // convert expiration to date
                val expirationDate = Date(state.expiration)

                // expiration format array
                val expirationFormatArray = Array(1) { dateFormatter.format(expirationDate) }

                // format manage message
                tvManagePremiumText.text = ResourceHelper.getFormattedString(
                    R.string.subscriptions_premium_already_subscribed,
                    *expirationFormatArray
                )
            }
        }

        // monthly price
        presenter.contactNames.observe(viewLifecycleOwner, PriceObserver(DEFAULT_INDEX, this))

        // annual price
        presenter.selectedNames.observe(viewLifecycleOwner, PriceObserver(1, this))
    }

    override fun onPrimaryValueChanged(value: Int) {
        // The bottom inset is added as padding below the scrolling content.
        binding.hsvContent.updatePaddingBottom(value)
    }

    override fun onSecondaryValueChanged(value: Int) {
        // The top inset sets the top guideline's offset from the start.
        binding.gTopInset.setGuidelineBegin(value)
    }

    /**
     * Observer that responds upon price change event.
     *
     */
    class PriceObserver<T>(

        /**
         * Kind of price event.
         *
         */
        private val kind: Int,

        /**
         * Owner fragment.
         *
         */
        private val owner: SubscriptionsInfoView

    ) : Observer<T> {

        /**
         * Kind 0 is attached to contactNames and kind 1 to selectedNames. The value is cast to
         * String, and any other kind throws.
         */
        override fun onChanged(value: T) =

            // we'll interpret value based on kind
            when (kind) {

                // monthly price
                DEFAULT_INDEX -> {
                    val text = (value as String)
                    val format = owner.getString(R.string.subscriptions_period_monthly_format)
                    with(owner.binding) {
                        // The monthly price goes through the span formatter with the context,
                        // while the annual price uses plain string formatting.
                        tvPremiumMonthlyPrice.text = SpannableTextFormatter.formatWithSpan(owner.requireContext(), format, text)
                    }
                }

                // annual price
                1 -> {
                    val text = (value as String)
                    owner.binding.tvPremiumYearlyPrice.text =
                        owner.getString(R.string.subscriptions_period_annual_parenthesis_format, text)
                }

                else -> throw NullPointerException()
            }
    }

    /**
     * Click listener for action.
     *
     */
    class ActionClickListener(

        /**
         * Kind of action.
         *
         */
        private val action: Int,

        /**
         * Owner fragment.
         *
         */
        private val owner: SubscriptionsInfoView) : View.OnClickListener {

        override fun onClick(view: View) {
            // The action codes match the button order: 0 redeem, 1 buy premium, 2 manage.
            when (action) {

                // Redeem requires a non-null host of type PremiumActionsImpl; otherwise the cast
                // or the !! throws. It then calls onActionEnd.
                DEFAULT_INDEX -> (owner.presenter.host!! as PremiumActionsImpl).onActionEnd()
                // Buy logs BUY_PREMIUM first, then calls onActionStart on the same host cast.
                1 -> owner.presenter.run {

                    // log action
                    logger.log(Logger2.LogLevel.BUY_PREMIUM)

                    // notify host
                    (host!! as PremiumActionsImpl).onActionStart()
                }

                // manage subscriptions in Play Store
                2 -> {
                    val presenter = owner.presenter
                    // With a selected SKU, the URL includes the SKU's billing id value and this
                    // app's package name. Without one, it opens the general subscriptions page,
                    // and the logged SKU is null.
                    val logger = presenter.logger

                    // log action
                    logger.log(Logger2.LogLevel.MANAGE_PREMIUM)

                    // get SKU for current selection
                    val sku = presenter.selectedContactId

                    // play store url
                    val url = if (sku != null) String.format(

                        "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                        SubscriptionBillingId.of(sku).value,
                        presenter.hostActivity.packageName

                    ) else "https://play.google.com/store/account/subscriptions"

                    // SKU for logging
                    val log = if (sku != null) SubscriptionBillingId.of(sku) else null

                    // log on start
                    logger.debug("SubscriptionsInfoPresenter", "Opening play store URL $url for $log")

                    // host activity
                    val activity = presenter.hostActivity

                    // view intent
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The URL is opened with a plain ACTION_VIEW intent, so whichever app handles
                    // that link receives it.
                    intent.data = Uri.parse(url)

                    // start
                    activity.startActivity(intent)
                }

                else -> throw NullPointerException()
            }
        }
    }

    companion object {

        /**
         * Shared code 0 for the redeem action and the monthly price kind.
         */
        private const val DEFAULT_INDEX = 0
    }
}
