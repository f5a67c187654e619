/*
 * A presenter for the monitoring feedback screen. It shows a warning when the input says an alert
 * is on and enables submit from three ratings plus alert text. It logs the close action at most
 * once. The rating fields and alertText are plain vars, so callers must call onInputChanged after
 * changing them to refresh submitEnabled.
 */
package app.home

import app.domain.Logger2.LogLevel
import app.container.DependencyContainer
import app.data.live.DistinctLiveData
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.ValueHolderView
import app.ui.fragment.MonitoringFeedbackView
import app.ui.screen.Checkable
import app.ui.screen.MapOverlayController
import app.usecase.IsMonitoringEnabledUseCase

internal class MonitoringFeedbackPresenter :
    InputPresenter<MonitoringFeedbackView.Input, ValueHolderView<MonitoringFeedbackView.Input>, MapOverlayController>(),
    NavBarStateProvider,
    Checkable {

    override fun getNavBarState() = NavBarState.DEFAULT

    /**
     * Holds an IsMonitoringEnabledUseCase built by the private factory below.
     */
    val sendFeedbackUseCase = useCaseValue(MonitoringFeedbackPresenterFactory)
    val submitEnabled = DistinctLiveData(false)
    val showWarning = DistinctLiveData<Boolean>()
    val ratingValue = DistinctLiveData(0F)

    var safeRouteRating = 0
    var lightingRating = 0
    var transitRating = 0
    var alertText = ""
    private var feedbackSent = false

    private object MonitoringFeedbackPresenterFactory : (DependencyContainer) -> IsMonitoringEnabledUseCase {

        override fun invoke(container: DependencyContainer): IsMonitoringEnabledUseCase {
            val useCase = IsMonitoringEnabledUseCase(container.monitoringController)
            // Responses are delivered on the main thread and requests run on the scheduler.
            useCase.onResponse(container.mainThread)
            useCase.onRequest(container.scheduler)
            return useCase
        }
    }

    override fun onStart() {
        super.onStart()
        logger.debug("MonitoringFeedbackPresenter", "Got input arguments $input")
        showWarning.value = input.isAlertOn
    }

    /**
     * Every check reports the close action through reportOnce and always returns true.
     */
    override fun isChecked(): Boolean {
        reportOnce(LogLevel.MONITORING_FEEDBACK_CLOSED)
        return true
    }

    /**
     * The feedbackSent flag lets only the first call log. Later calls are dropped whatever action
     * they pass.
     */
    fun reportOnce(action: Enum<*>) {
        if (!feedbackSent) {
            feedbackSent = true
            logger.log(action)
        }
    }

    /**
     * A rating of 0 counts as unset. Ratings of 3, 2 and 4 with empty text enable submit only when
     * the alert is off, because an active alert also requires non-empty text.
     */
    fun onInputChanged() {
        submitEnabled.value = if (input.isAlertOn) {
            safeRouteRating > 0 && transitRating > 0 &&
                    lightingRating > 0 && alertText.isNotEmpty()
        } else {
            safeRouteRating > 0 && transitRating > 0 && lightingRating > 0
        }
    }
}
