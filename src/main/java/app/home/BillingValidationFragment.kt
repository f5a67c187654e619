package app.home

import app.container.DependencyContainer
import app.premium.PremiumManager
import app.ui.contract.NameView
import app.ui.screen.BaseScreen
import app.usecase.RedeemCouponUseCase

/**
 * Presenter of the redeem-code screen: submit is offered only for a non-blank code, which
 * [billingInteractor] sends to the backend; RedeemCodeResultHandler shows the outcome.
 */
class BillingValidationFragment : ViewModelPresenter<NameView, BaseScreen>() {

    val billingInteractor: RedeemCouponUseCase = createUseCase(CouponSelector)

    /** Re-read after a redeemed code, so premium shows at once. */
    val premium: PremiumManager = useCaseValue { it.placeComponent }

    fun updateSubmitEnabled() {
        view!!.setNameEnabled(view!!.name.isNotBlank())
    }

    companion object {
        private val CouponSelector: (DependencyContainer) -> RedeemCouponUseCase =
            {
                RedeemCouponUseCase(it.accountApi).apply {
                    onResponse(it.mainThread)
                    onRequest(it.scheduler)
                }
            }
    }
}
