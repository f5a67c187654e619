/*
 * Shows a feedback form for a monitoring session: it reads a monitoring token and an alert flag
 * from the fragment arguments and feeds star ratings and comment text into a presenter scoped to
 * this fragment. The presenter's observable state (submitEnabled, showWarning, ratingValue) drives
 * the visibility of buttons, fields and the scroll view. Clicks hand control to the hosting
 * MonitoringFeedbackNavigator. Sending reports an analytics event, turns sending off, and runs the
 * send task with a BooleanResultHandler bound to the presenter.
 */
package app.ui.fragment

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.domain.Logger2.LogLevel as AnalyticsEvents
import app.home.BooleanResultHandler
import app.home.MonitoringFeedbackPresenter
import app.model2.MonitoringToken
import app.model2.TruncatedText
import app.ui.binding.FeedbackFormBinding
import app.ui.contract.ValueHolderView
import app.ui.screen.MapOverlayController
import app.ui.screen.MonitoringFeedbackNavigator
import app.usecase.GetMonitoringStatusUseCase as SendMonitoringFeedbackTask
import app.util.setOnClickDebounceListener
import app.util.updatePaddingBottom
import app.util.updatePaddingTop
import com.evtadex.sister.R

internal class MonitoringFeedbackView : BaseMvpFragment<ValueHolderView<MonitoringFeedbackView.Input>, MapOverlayController, MonitoringFeedbackPresenter, FeedbackFormBinding, MonitoringFeedbackView.Input>() {

    internal data class Input(val monitoringToken: MonitoringToken, val isAlertOn: Boolean)

    override val title = "RedeemPointsViewImpl"

    /**
     * Passing this fragment as ownerProducer ties the presenter's lifetime to this fragment
     * instead of the activity, so other fragments never share it.
     */
    override val presenter: MonitoringFeedbackPresenter by viewModels(ownerProducer = { this })

    /**
     * Rebuilt from the bundle on every call. requireArguments throws when no arguments were set,
     * and the non-null cast throws when arg_monitoring_token is absent. An absent arg_is_alert_on
     * reads as false.
     */
    override fun getValue() = requireArguments().let { bundle ->
        MonitoringFeedbackView.Input(
                monitoringToken = bundle.getSerializable("arg_monitoring_token") as MonitoringToken,
                isAlertOn = bundle.getBoolean("arg_is_alert_on")
        )
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FeedbackFormBinding.inflate(inflater, container, false)

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        // OR-ing adds the underline while keeping whatever paint flags the text view already has.
        binding.footerText.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
    }

    /**
     * Both layouts get the same bottom padding so they stay aligned. For example, a value of 48
     * sets a bottom padding of 48 on each.
     */
    override fun onPrimaryValueChanged(value: Int) {
        binding.formLayout.updatePaddingBottom(value)
        binding.commentLayout.updatePaddingBottom(value)
    }

    /**
     * Top-padding counterpart of onPrimaryValueChanged, again applied to both layouts.
     */
    override fun onSecondaryValueChanged(value: Int) {
        binding.formLayout.updatePaddingTop(value)
        binding.commentLayout.updatePaddingTop(value)
    }

    override fun onBeforeStop() {
        with(binding) {
            with(presenter) {
                // Inside these blocks, unqualified names resolve first against the presenter and
                // then against the binding. This button starts the send.
                cancelButton.setOnClickDebounceListener {
                    reportOnce(AnalyticsEvents.MONITORING_FEEDBACK_SENT)
                    (host!! as MonitoringFeedbackNavigator).onSendStarted()
                    // Clearing submitEnabled makes the observer below hide cancelButton, so one
                    // press cannot start a second send.
                    submitEnabled.update(false)
                    val useCase = sendFeedbackUseCase
                    attachUseCase(useCase)
                    val monitoringToken = input.monitoringToken
                    // The ratings are read at click time, so the send uses whatever the star
                    // observers below last stored.
                    val safeRoute = safeRouteRating
                    val lighting = lightingRating
                    val transit = transitRating
                    // The alert text is only sent when alerts are on
                    val feedbackText = if (input.isAlertOn) TruncatedText(256, this.alertText) else null
                    val callback = BooleanResultHandler(this)
                    // The task receives the raw token value, the three ratings and the text, which
                    // is null when alerts are off.
                    useCase.execute(callback, SendMonitoringFeedbackTask(useCase, monitoringToken.value, safeRoute, lighting, transit, feedbackText))
                }
                // Closes the form without reporting an event or sending anything.
                submitButton.setOnClickDebounceListener {
                    (host!! as MonitoringFeedbackNavigator).closeFeedback()
                }
                footerText.setOnClickDebounceListener {
                    // Unlike submitButton, this path records the SKIPPED event before closing.
                    reportOnce(AnalyticsEvents.MONITORING_FEEDBACK_SKIPPED)
                    (host!! as MonitoringFeedbackNavigator).closeFeedback()
                }
                // Each rating widget stores its value in its own presenter field and then calls
                // onInputChanged. qualityRating feeds safeRouteRating, overallRating feeds
                // lightingRating, and serviceRating feeds transitRating.
                qualityRating.stars.observe {
                    safeRouteRating = it
                    onInputChanged()
                }
                overallRating.stars.observe {
                    lightingRating = it
                    onInputChanged()
                }
                serviceRating.stars.observe {
                    transitRating = it
                    onInputChanged()
                }
                commentInput.autoCleanAfterTextChanged(block = {
                    alertText = it
                    onInputChanged()
                })
                // INVISIBLE, not GONE, keeps the button's space, so the layout does not shift when
                // sending is toggled.
                submitEnabled.observe { binding.cancelButton.visibility = if (it) View.VISIBLE else View.INVISIBLE }
                // The ratings title and the comment input are always shown or hidden together.
                showWarning.observe {
                    binding.ratingsTitle.visibility = if (it) View.VISIBLE else View.GONE
                    binding.commentInput.visibility = if (it) View.VISIBLE else View.GONE
                }
                ratingValue.observe {
                    with(binding) {
                        // Only exactly 0f removes the scroll view from the layout. Any other value
                        // is also used as its alpha, so 0.5f shows it half transparent.
                        scrollView.visibility = if (it != 0f) View.VISIBLE else View.GONE
                        scrollView.alpha = it
                    }
                }
            }
        }
    }
}
