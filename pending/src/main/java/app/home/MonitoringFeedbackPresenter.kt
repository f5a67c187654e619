package app.home

import app.domain.Logger2.LogLevel
import app.data.live.DistinctLiveData
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.ValueHolderView
import app.ui.fragment.MonitoringFeedbackView
import app.ui.screen.Checkable
import app.ui.screen.MapOverlayController
import app.usecase.IsMonitoringEnabledUseCase

class MonitoringFeedbackPresenter :
    InputPresenter<MonitoringFeedbackView.Input, ValueHolderView<MonitoringFeedbackView.Input>, MapOverlayController>(),
    NavBarStateProvider,
    Checkable {

    override val navBarState = NavBarState.DEFAULT

    private val feedbackModel = useCaseValue(MonitoringFeedbackPresenterFactory)
    val submitEnabled = DistinctLiveData(false)
    val showWarning = DistinctLiveData<Boolean>()
    val ratingValue = DistinctLiveData(0F)

    private var totalItemCount = 0
    private var requiredItemCount = 0
    private var selectedItemCount = 0
    private var feedbackText = ""
    private var feedbackSent = false

    /**
     * Wires the use case's responses to the main-thread handler and its requests to the monitoring
     * repository.
     */
    private object MonitoringFeedbackPresenterFactory : (DependencyContainer) -> IsMonitoringEnabledUseCase {

        override fun invoke(container: DependencyContainer): IsMonitoringEnabledUseCase {
            val useCase = IsMonitoringEnabledUseCase(container.monitoringController)
            useCase.onResponse(container.mainThreadHandler)
            useCase.onRequest(container.monitoringRepository)
            return useCase
        }
    }

    override fun onStart() {
        super.onStart()
        logger.debug("MonitoringFeedbackPresenter", "Got input arguments $input")
        showWarning.value = input.isAlertOn
    }

    /**
     * Reports the close at most once, then always allows it by returning true.
     */
    override fun isChecked(): Boolean {
        reportOnce(LogLevel.MONITORING_FEEDBACK_CLOSED)
        return true
    }

    /**
     * One feedbackSent flag guards all actions, so after the first report every later action is
     * dropped.
     */
    fun reportOnce(action: String) {
        if (!feedbackSent) {
            feedbackSent = true
            logger.log(action)
        }
    }

    fun updateSubmitEnabled() {
        // With the alert on, non-empty feedback text is also required; all three counts must be
        // positive in both cases.
        submitEnabled.value = if (input.isAlertOn) {
            totalItemCount > 0 && selectedItemCount > 0 &&
                    requiredItemCount > 0 && feedbackText.isNotEmpty()
        } else {
            totalItemCount > 0 && selectedItemCount > 0 && requiredItemCount > 0
        }
    }
}
