package app.home

import androidx.lifecycle.LifecycleOwner
import app.domain.Logger2
import e.a.c.errors.ErrorType
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.SettingsView
import app.ui.dialog.BottomDialog
import app.ui.screen.BaseScreen
import app.usecase.StartMonitoringTask
import app.usecase.UserKeyUseCase
import com.evtadex.domain.exception.SisterException
import com.evtadex.sister.HomeAlertStarted
import com.evtadex.sister.R

/**
 * Confirms the user's password. After a successful check, a view that reports isValid goes on to
 * cancel the alarm; otherwise the screen simply closes.
 */
class PasswordConfirmationPresenter : ViewModelPresenter<SettingsView, BaseScreen>(), NavBarStateProvider {

    private val router: NavBarState = NavBarState.DEFAULT

    /**
     * Both use cases deliver results on appExecutor and run their requests on scheduler.
     */
    val verifyPasswordUseCase: UserKeyUseCase = createUseCase {
        UserKeyUseCase(it.userRepository, it.repositoryAdapter).apply {
            onResponse(it.appExecutor)
            onRequest(it.scheduler)
        }
    }
    val cancelAlarmUseCase: StartMonitoringTask = createUseCase {
        StartMonitoringTask(
            it.eventHelper,
            it.monitoringController,
            it.deterrenceAlarmProvider,
        ).apply {
            onResponse(it.appExecutor)
            onRequest(it.scheduler)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        // Wrong password errors get their own dialog; any other error is logged and shown with its message.
        @JvmStatic
        fun handleConfirmError(presenter: PasswordConfirmationPresenter, exception: Exception) {
            if (exception is SisterException) {
                val errorType = exception.errorType
                if (errorType == ErrorType.BAD_PASSWORD_LOCAL_CHECK || errorType == ErrorType.BAD_PASSWORD_SERVER_CHECK) {
                    // In the isValid state a wrong password reuses the cancel-alarm dialog with
                    // success = true, which shows the PIN error text and an OK button.
                    if (presenter.view.isValid()) {
                        presenter.showCancelAlarmDialog(true)
                        return
                    }
                    // The password field is cleared before the PIN error dialog appears.
                    presenter.view.clearPassword()
                    presenter.showErrorDialog(presenter.getString(R.string.stop_monitoring_pin_error))
                    return
                }
            }
            presenter.logger.error(
                Logger2.LogLevel.PASSWORD_CONFIRMATION_ERROR,
                "Bad pass condition?",
                exception,
                "PasswordConfirmationPresenter"
            )
            // Falls back to the generic error text when the exception has no message. This text is
            // only shown outside the isValid state.
            val message = exception.message ?: presenter.getString(R.string.error_generic)
            if (presenter.view.isValid()) {
                presenter.showCancelAlarmDialog(false)
            } else {
                presenter.showErrorDialog(message)
            }
        }
    }

    override fun refreshViewObservers2(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers2(viewLifecycleOwner)

        // An alert that starts while the view is not in the isValid state finishes this screen, so
        // the map can show the alarm.
        observeNullable(connectivityMonitor.monitoring) {
            if (it != null && it.isAlert) {
                if (!view.isValid()) {
                    logger.debug("PasswordConfirmationPresenter", "Alarm turned on, going back to map to show it")
                    host.finish()
                }
            }
        }
    }

    /**
     * success picks the text pair: true shows the PIN error with OK, false shows the cancel-alarm
     * error with a back button. Any button queues ResumeOrRefreshAction rather than acting at
     * once.
     */
    fun showCancelAlarmDialog(success: Boolean) {
        BottomDialog(
            hostActivity,
            BottomDialog.ButtonColorStyle.PINK,
            messageRes = if (success) {
                R.string.stop_alert_pin_error
            } else {
                R.string.confirm_password_cancel_alarm_error
            },
            primaryButtonRes = if (success) {
                R.string.common_ok
            } else {
                R.string.confirm_password_cancel_alarm_back
            },
            onAnyButtonClick = {
                lifecycleQueue.queueTask(ResumeOrRefreshAction(this))
            }
        ).show()
    }

    fun showErrorDialog(error: String){
        BottomDialog(
            hostActivity,
            BottomDialog.ButtonColorStyle.PINK,
            message = error,
            primaryButtonRes = R.string.common_ok
        ).show()
    }

    fun savePassword() {
        // Submit is enabled exactly while the view reports isChecking.
        view.setSubmitEnabled(view.isChecking())
        if (view.isLoggedIn()) {
            host.hideLoading()
        }
    }

    override fun getNavBarState() = router

    override fun onLazyStart() {
        super.onLazyStart()

        val onAlertStarted: (HomeAlertStarted) -> Unit = { _ ->
            host.finish()
        }
        // Subscribes under the event class's simple name. Any HomeAlertStarted closes this screen.
        tracker.subscribe(this, HomeAlertStarted::class.java.simpleName, EventCallbackWrapper(this, onAlertStarted))
    }
}
