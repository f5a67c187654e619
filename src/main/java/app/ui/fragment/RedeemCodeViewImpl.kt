/*
 * Hosts the redeem-code form. The fragment exposes the typed code and the submit button's
 * visibility through NameView, while its view-model presenter decides when submitting is allowed
 * and runs the redemption through the billing interactor. Listeners are set in onBeforeStop, and
 * removeTextWatchers clears the text listener.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.home.BillingValidationFragment
import app.home.RedeemCodeResultHandler
import app.ui.binding.ViewRedeemCodeBinding
import app.ui.contract.NameView
import app.ui.screen.MapOverlayController
import app.domain.Logger2.LogLevel
import app.usecase.FetchByIdTask
import extensions.scrollToEnd
import app.util.updatePaddingBottom

internal class RedeemCodeViewImpl :
    BaseViewBindingFragment<ViewRedeemCodeBinding>(), NameView {

    override fun onResume() {
        super.onResume()
        // Re-checked on each resume so the save button matches the current input.
        presenter.updateSubmitEnabled()
    }

    override val title = "RedeemCodeViewImpl"

    override val presenter: BillingValidationFragment by viewModels()

    override val name: String
        get() = binding.netcRedeemCode.name

    override fun setNameEnabled(isEnabled: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // it toggles.
        binding.btnSave.visibility = if (isEnabled) View.VISIBLE else View.INVISIBLE
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewRedeemCodeBinding.inflate(inflater, container, false)

    override fun removeTextWatchers() {
        super.removeTextWatchers()
        // Clearing this stops name edits from reaching the presenter once the watchers are
        // removed.
        binding.netcRedeemCode.onNameChangeListener = null
    }

    override fun onBeforeStop() {
        binding.btnSave.setOnClickListener(object :
            View.OnClickListener {
            // Inside run, this is the presenter. The click tracks the event, hides the host's
            // loading, attaches the billing interactor, then executes a fetch task for the code
            // read from the presenter's view, with RedeemCodeResultHandler receiving the outcome.
            // host and view are force-unwrapped, so either being null throws.
            override fun onClick(view: View): Unit =
                presenter.run {
                    logger.track(LogLevel.REDEEM_CLICK)
                    (host!! as MapOverlayController).hideLoading()
                    attachUseCase(billingInteractor)
                    (this.view!! as NameView).name.let {
                        billingInteractor.execute(
                            RedeemCodeResultHandler(this),
                            FetchByIdTask(billingInteractor, it)
                        )
                    }
                }
        })
        // Each edit re-checks whether submitting is allowed and scrolls the content to its end.
        binding.netcRedeemCode.onNameChangeListener = { _: Boolean, _: String? ->
            presenter.updateSubmitEnabled()
            binding.svContent.scrollToEnd(50L)
        }
    }

    /**
     * The primary value becomes the root's bottom padding, and the secondary value sets the top
     * guideline.
     */
    override fun onPrimaryValueChanged(value: Int) = binding.clRoot.updatePaddingBottom(value)

    override fun onSecondaryValueChanged(value: Int) = binding.gTopInset.setGuidelineBegin(value)
}
