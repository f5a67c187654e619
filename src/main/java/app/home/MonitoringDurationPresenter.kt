/*
 * Lets the user choose how long a monitoring lasts, using a gauge whose steps count 5 minutes
 * each. refreshViewObservers watches the connectivity monitor's monitoring: it updates uiState,
 * restarts a one-second freemium countdown timer for non-premium users, and seeds the gauge once.
 * A null monitoring finishes the host. updateUiState decides whether the set-time button shows,
 * from gaugeStep, premium state and freemiumCountdown. applyGaugeValue launches the monitoring
 * request and leaves the screen on success. onCleared cancels the timer.
 */
package app.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.domain.Logger2
import app.data.live.DistinctLiveData
import app.model2.Monitoring
import app.result.ErrorResult
import app.result.SuccessResult
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.EstimationView
import app.ui.fragment.SubscriptionsInfoView
import app.ui.screen.Checkable
import app.ui.screen.MapOverlayController
import common.ext.passwordConfirmationDialog as newDialogFragment
import app.util.showFragment
import com.evtadex.sister.R
import java.util.Timer
import kotlin.math.max
import kotlin.math.min

class MonitoringDurationPresenter : ViewModelPresenter<EstimationView, MapOverlayController>(),
    NavBarStateProvider, Checkable {

    /**
     * Every update copies the current value and changes only some flags, so uiState.value is read
     * with !! and must never be null.
     */
    data class UiState(
        val isModification: Boolean,
        val isSetTimeButtonVisible: Boolean,
        val isDeactivateButtonVisible: Boolean
    )

    override fun getNavBarState(): NavBarState = NavBarState.DEFAULT


    /**
     * Set on the first isChecked call, so the back-stack branch there runs at most once per
     * presenter.
     */
    private var handledBack: Boolean = false


    companion object {
        private const val TAG = "MonitoringDurationPresenter"
    }

    /**
     * Gauge position in 5-minute steps. A value of 0 always hides the set-time button for
     * non-premium users.
     */
    var gaugeStep: Int = 0
    /**
     * Set to null for premium users or when there is no monitoring; updateUiState reads null as 0.
     */
    val freemiumCountdown = MutableLiveData<Int>()
    val uiState = DistinctLiveData(UiState(false, false, false))
    var monitoring: Monitoring? = null
    val userSession = useCaseValue(UserSessionSelector)
    private val monitoringRequest = createUseCase(MonitoringRequestSelector)
    /**
     * At most one timer runs: each monitoring update cancels the previous timer before possibly
     * scheduling a new one.
     */
    private var countdownTimer: Timer? = null
    /**
     * Makes only the first monitoring update seed the gauge, so later updates do not overwrite the
     * chosen position.
     */
    private var gaugeInitialized: Boolean = false

    override fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers(viewLifecycleOwner)
        observeNullable(connectivityMonitor.client, Observer<Monitoring> {
            monitoring = it
            // A monitoring with an end time counts as a modification, and the back arrow shows in
            // exactly that case.
            uiState.value = uiState.value!!.copy(isModification = it?.endTime != null)
            view!!.setShowBack(it?.endTime != null)
            // Clears the field before cancelling, so the old timer is gone before a new one may be
            // scheduled.
            countdownTimer?.let {
                countdownTimer = null
                it.cancel()
            }
            if (userSession.premiumState.value?.isPremium != true && it != null) {
                // The task runs immediately and then every 1000 ms until the timer is cancelled.
                countdownTimer = Timer().apply {
                    this.schedule(FreemiumTimerTask(this@MonitoringDurationPresenter, it), 0, 1000)
                }
            } else {
                freemiumCountdown.value = null
            }
            if (!gaugeInitialized) {
                gaugeInitialized = true
                // With an end time, the gauge starts from the remaining minutes; for example,
                // remainingMillis 1,500,000 / 60,000 gives 25, which is passed to getValueAt.
                // remainingMillis must be non-null here.
                gaugeStep = if (it?.endTime != null) {
                    uiState.value = uiState.value!!.copy(isDeactivateButtonVisible = true)
                    val inputMinutes: Int = (it.remainingMillis!! / 60000L).toInt()
                    view!!.getValueAt(inputMinutes)
                } else {
                    view!!.run {
                        logger.debug(TAG, "view.input ${inputState}")
                        // Without an estimation, the default is 900 seconds (15 minutes).
                        val estimatedSeconds = (inputState.estimation?.value ?: 60.0 * 15)
                        val maxSeconds = if (userSession.premiumState.value?.isPremium == true) {
                            estimatedSeconds
                        } else {
                            // Non-premium users are capped at 1200 seconds; for example, an
                            // estimate of 3000 s becomes 1200 s, which is 20 minutes.
                            min(estimatedSeconds, 1200.0)
                        }
                        val inputMinutes = (maxSeconds / 60.0).toInt()
                        logger.debug(TAG, "raw input estimation is $inputMinutes minutes")
                        // Never below 5 minutes: an estimate of 120 s gives 2 minutes, which is
                        // raised to 5.
                        getValueAt(max(inputMinutes, 5))
                    }
                }
                updateUiState()
                logger.debug(TAG, "initGaugeStep finished setting gauge to $gaugeStep (${gaugeStep * 5}m)")
                updateUiState()
            }
            // Checked after gauge setup, so a null first update still seeds the gauge from the
            // view's estimation before the host is finished.
            if (it == null) {
                logger.info(TAG, "Closing view due to null monitoring")
                host!!.finish2()
            }
        })
    }

    /**
     * The channel passed to the dialog runs applyGaugeValue(0), which launches the request with
     * alarmId 0.
     */
    fun showDisableAlarmDialog() {
        host!!.showFragment(newDialogFragment(
            false,
            getString(R.string.disable_alarm_title),
            getString(R.string.disable_alarm_messsage),
            getString(R.string.disable_alarm_button),
            createNonDialogChannel { applyGaugeValue(0) }))
    }

    fun updateUiState() {
        val userState = uiState.value!!
        val premiumState = userSession.premiumState.value

        // Without premium, the button shows only while the chosen duration fits the freemium countdown.
        val canExtendSession = if (premiumState?.isPremium != true) {
            // For example, gaugeStep 3 is 15 minutes, and the button shows only if the countdown
            // value is at least 15.
            if (gaugeStep != 0) {
                val currentTime = gaugeStep * 5
                val countdown = freemiumCountdown.value ?: 0
                currentTime <= countdown
            } else {
                false
            }
        } else {
            true
        }
        // Only isSetTimeButtonVisible changes; the other flags keep their current values.
        uiState.value = userState.copy(isSetTimeButtonVisible = canExtendSession)
    }

    fun applyGaugeValue(value: Int) {
        logger.track(Logger2.LogLevel.MONITORING_DURATION_SET)
        attachUseCase(monitoringRequest)
        // The gauge value is multiplied by 5, the same step-to-minutes factor that
        // refreshViewObservers logs, and sent as alarmId.
        monitoringRequest.launch(alarmId = value * 5) { result ->
            when (result) {
                is SuccessResult<*> -> {
                    val stopMonitoring = result.value
                    view!!.run {
                        // Screens that show a back arrow return through onBackPressed; the others
                        // are finished.
                        if (inputState.isShowingBackArrow) {
                            host!!.onBackPressed()
                        } else {
                            host!!.finish2()

                        }
                    }

                }
                is ErrorResult<*> -> {
                    view!!.showException(result.exception)
                }
            }
        }
    }


    /** Opens the subscription offer (the premium dialog's button). */
    fun openPremiumOffer() {
        host!!.showFragment(SubscriptionsInfoView())
    }

    /** The offer was declined: the gauge goes back within the freemium limit. */
    fun onPremiumOfferDismissed() {
        // Resets the gauge to the view's count and recomputes the button visibility for that
        // value.
        gaugeStep = view!!.count
        updateUiState()
    }

    /**
     * On the first call, if the view shows no back arrow, calls hasPermission with the back-stack
     * key and returns false. Every other call returns true.
     */
    override fun isChecked(): Boolean {
        if (!handledBack) {
            handledBack = true
            if (!view!!.inputState.isShowingBackArrow) {
                host!!.hasPermission("back_stack_monitoring_flow")
                return false
            }
        }
        return true
    }


    /**
     * Cancels the countdown timer so its task stops scheduling after the presenter is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        countdownTimer?.let {
            countdownTimer = null
            it.cancel()
        }
    }
}
