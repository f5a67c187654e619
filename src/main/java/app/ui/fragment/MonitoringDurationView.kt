/*
 * A fragment for choosing a monitoring duration on a gauge, handing clicks and gauge moves to a
 * view-model presenter and drawing the presenter's UI state. onStart works out pixel offsets and
 * registers a pre-draw listener, and onStop removes it. In between, updateLayout keeps the spacers
 * above and below the gauge sized to the scroll view's current bounds. onViewBound must run before
 * inputState is read, because it fills input from the arguments. onBeforeStop attaches the click
 * listeners, the gauge listener and the LiveData observers.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import app.util.postOnMainThread
import app.extensions.putChannelBlock
import app.util.updatePaddingBottom
import app.model2.PreciseSeconds
import app.ui.components.PremiumDialogFragment
import app.ui.contract.EstimationView
import app.home.MonitoringDurationPresenter
import app.fragmentresult.FragmentResultChannel
import app.helper.resources.getDimensionPixelSize
import com.evtadex.sister.R
import com.evtadex.sister.component.ToolbarPrimaryButton
import com.evtadex.sister.databinding.ViewMonitoringDurationBinding

internal class MonitoringDurationView : BaseViewBindingFragment<ViewMonitoringDurationBinding>(), EstimationView {

    override val presenter: MonitoringDurationPresenter by viewModels()

    override val title: String = "MonitoringDurationViewImpl"

    /**
     * Assigned in onViewBound; reading inputState before that throws because the property is
     * lateinit.
     */
    lateinit var input: EstimationView.EstimationInput

    /**
     * Cached scroll view position and height from the last updateLayout pass, compared against the
     * current values to skip unchanged frames.
     */
    private var lastTop = 0
    private var lastHeight = 0
    /**
     * Pixel distances from the gauge centre to the top and bottom of the content, computed in
     * onStart from dimension resources.
     */
    private var gaugeTopOffset = 0
    private var gaugeBottomOffset = 0

    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    override fun onResume() {
        super.onResume()
        // The presenter is obtained through viewModels, so its gaugeStep is pushed back onto the
        // gauge whenever the fragment resumes.
        binding.durationGauge.stepPosition = presenter.gaugeStep
        // Posted rather than called directly, so it runs after the current main-thread work has
        // finished.
        postOnMainThread { updateLayout() }
    }

    override fun onStart() {
        super.onStart()
        // Clearing the cache makes the next updateLayout recompute the spacers, unless the view
        // really is at top 0 with height 0.
        lastTop = 0
        lastHeight = 0
        // The top offset is the scroll padding plus half the gauge; for example, 16 + 200 / 2 =
        // 116 px.
        gaugeTopOffset = R.dimen.subscriptions_scroll_padding_top.getDimensionPixelSize()
        gaugeTopOffset += R.dimen.duration_gauge_size_with_padding.getDimensionPixelSize() / 2
        gaugeBottomOffset = R.dimen.subscriptions_margin.getDimensionPixelSize()
        gaugeBottomOffset += R.dimen.duration_gauge_size_with_padding.getDimensionPixelSize() / 2
        // The bottom offset reserves room for half the gauge, one margin, two button heights and
        // two default margins.
        gaugeBottomOffset += R.dimen.button_height.getDimensionPixelSize() * 2
        gaugeBottomOffset += R.dimen.margin_default.getDimensionPixelSize() * 2
        // The listener returns the result of updateLayout, so a frame whose bounds changed is
        // cancelled and redrawn after the new layout; once the bounds are stable it returns true.
        preDrawListener = ViewTreeObserver.OnPreDrawListener {
            updateLayout()
        }
        binding.root.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    override fun onStop() {
        super.onStop()
        // Removing the listener here keeps onStart from stacking a second listener on the same
        // observer.
        preDrawListener?.apply {
            binding.root.viewTreeObserver.removeOnPreDrawListener(this)
        }
        preDrawListener = null
    }

    override val inputState: EstimationView.EstimationInput
        get() = input

    override val isShowingBack: Boolean get() = binding.durationGauge.run {
        // True only when a limit is set and the gauge step exceeds it; with no limit it is false.
        limitMinutes?.let { limit -> stepMinutes > limit } ?: false
    }

    override fun setShowBack(showBack: Boolean) {
        binding.durationGauge.infiniteOptionVisible = showBack
    }

    override fun getValueAt(index: Int): Int = binding.durationGauge.moveToMinutes(index)

    override fun onPrimaryValueChanged(top: Int) {
        binding.nsvContent.updatePaddingBottom(top)
        updateLayout()
    }

    override fun onSecondaryValueChanged(bottom: Int) {
        // The guideline moves the top inset, then the spacers are recomputed against the new
        // scroll bounds.
        binding.gTopInset.setGuidelineBegin(bottom)
        updateLayout()
    }

    /**
     * The dialog reads its text resources and the two result channels from these argument keys.
     */
    override fun showDialog(buttonAction: FragmentResultChannel<Unit>, dismissAction: FragmentResultChannel<Unit>) {
        PremiumDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("body_id", R.string.premium_time_ad_message)
                putInt("button_id", R.string.premium_ad_button)
                putChannelBlock("button_action", buttonAction)
                putChannelBlock("button_dismiss_action", dismissAction)
            }
        }.show(childFragmentManager, null)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewMonitoringDurationBinding {
        return ViewMonitoringDurationBinding.inflate(inflater, container, false)
    }

    override fun onViewBound(view: View) {
        // A missing arg_minutes, or a value that is not PreciseSeconds, leaves estimation null; a
        // missing back-arrow flag reads as false.
        requireArguments().let { arguments ->
            this.input = EstimationView.EstimationInput(
                estimation = if (arguments.containsKey("arg_minutes")) {
                    arguments.getSerializable("arg_minutes") as? PreciseSeconds
                } else {
                    null
                },
                isShowingBackArrow = arguments.getBoolean("arg_is_showing_back_arrow")
            )
        }
        binding.toolbar.type = if (inputState.isShowingBackArrow) {
            ToolbarPrimaryButton.ButtonType.BACK
        } else {
            ToolbarPrimaryButton.ButtonType.CLOSE
        }
    }

    override fun onBeforeStop() {
        binding.btnDeactivateAlarm.setOnClickListener {
            val durationPresenter = presenter
            val alarm = durationPresenter.monitoring
            // Only an existing alarm with duration 0 finishes the host directly; a null alarm or a
            // non-zero duration opens the disable dialog.
            if (alarm != null && alarm.duration == 0) {
                durationPresenter.host!!.finish2()
            } else {
                durationPresenter.showDisableAlarmDialog()
            }
        }
        binding.btnModifyDuration.setOnClickListener {
            val durationPresenter = presenter
            val step = durationPresenter.gaugeStep
            // Step 0 means no duration is chosen: an active end time asks to disable the alarm,
            // otherwise the screen closes. Any other step is applied.
            if (step == 0) {
                if (durationPresenter.monitoring?.endTime != null) {
                    durationPresenter.showDisableAlarmDialog()
                } else {
                    durationPresenter.host!!.finish2()
                }
            } else {
                durationPresenter.applyGaugeValue(step)
            }
        }
        // Each gauge move is logged and stored, and the UI state is refreshed. If the step passes
        // the freemium limit, premium users are moved to the position getValueAt returns, and
        // everyone else sees the premium dialog.
        binding.durationGauge.valueListener = { component ->
            val durationPresenter = presenter
            durationPresenter.logger.log(
                "MonitoringDurationPresenter",
                "Duration gauge step ${component.stepPosition} limit ${component.limitMinutes}"
            )
            durationPresenter.gaugeStep = component.stepPosition
            durationPresenter.updateUiState()
            if (durationPresenter.view!!.isShowingBack) {
                val subscription = durationPresenter.userSession.premiumState.value
                if (subscription != null && subscription.isPremium) {
                    // Snap the gauge back onto a position the component accepts
                    val position = durationPresenter.view!!.getValueAt(durationPresenter.gaugeStep)
                    // The state is rewritten only when the position actually changes, which avoids
                    // a redundant refresh.
                    if (durationPresenter.gaugeStep != position) {
                        durationPresenter.logger.log(
                            "MonitoringDurationPresenter",
                            "Correcting gauge position to $position"
                        )
                        durationPresenter.gaugeStep = position
                        durationPresenter.updateUiState()
                    }
                } else {
                    durationPresenter.view!!.showDialog(
                        durationPresenter.createChannel<Unit> { durationPresenter.openPremiumOffer() },
                        durationPresenter.createChannel<Unit> { durationPresenter.onPremiumOfferDismissed() }
                    )
                }
            }
        }
        // The limit drives isShowingBack and count, both of which read limitMinutes.
        presenter.freemiumCountdown.observe(viewLifecycleOwner) { limit ->
            binding.durationGauge.limitMinutes = limit
        }
        presenter.uiState.observe(viewLifecycleOwner) { uiState ->
            uiState.render()
        }
    }

    private fun MonitoringDurationPresenter.UiState.render() {
        // INVISIBLE rather than GONE keeps the buttons' space, so the content does not shift.
        binding.btnModifyDuration.visibility = if (isSetTimeButtonVisible) View.VISIBLE else View.INVISIBLE
        binding.btnDeactivateAlarm.visibility = if (isDeactivateButtonVisible) View.VISIBLE else View.INVISIBLE
        binding.btnModifyDuration.setText(
            if (isModification) {
                R.string.alarm_info_button_modify_duration
            } else {
                R.string.alarm_info_button_add_duration
            }
        )
    }

    /**
     * Resizes the top and bottom spacers around the gauge whenever the scroll view moves or resizes.
     * Returns true if its bounds are unchanged since the last call.
     */
    fun updateLayout(): Boolean = binding.nsvContent.run {
        val top = y.toInt()
        val height = this.height
        // Returning true when nothing moved lets the pre-draw listener allow the draw.
        when (lastTop == top && lastHeight == height) {
            true -> true
            else -> {
                lastTop = top
                lastHeight = height
                val bottom = top + height
                // Example: top 100 and height 1000 give bottom 1100 and middle 550. With a top
                // offset of 116, 216 ≤ 550, so sTop gets 334 and bottomLimit is 550 minus the
                // bottom offset.
                val middle = bottom / 2
                // When the gauge centre would fall below the midpoint, the top spacer collapses
                // and the bottom spacer takes whatever height is left.
                val bottomLimit = if (top + gaugeTopOffset > middle) {
                    binding.sTop.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        this.height = 0
                    }
                    bottom - (gaugeTopOffset + top) - gaugeBottomOffset
                } else {
                    binding.sTop.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        this.height = middle - (gaugeTopOffset + top)
                    }
                    middle - gaugeBottomOffset
                }
                binding.sBottom.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // A negative remainder, from a view too short for both offsets, is clamped to
                    // 0.
                    this.height = if (bottomLimit > 0) bottomLimit else 0
                }
                // Returning false here cancels the pending draw while the new spacer heights are
                // laid out.
                binding.clScrolledContent.requestLayout()
                false
            }
        }
    }

    /**
     * With a limit set, this is the gauge's moveToMinutes result for that limit; otherwise it is
     * the raw step position.
     */
    override val count: Int get() = binding.durationGauge.run { limitMinutes?.let { moveToMinutes(it) } ?: stepPosition }
}
