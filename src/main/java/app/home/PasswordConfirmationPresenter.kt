/*
 * Presenter for a password confirmation screen that holds two use cases: one built from the
 * account API and one from the monitoring, event-bus and location dependencies. Both use cases
 * post responses on the main thread and run requests on the scheduler. Confirmation errors go
 * through handleConfirmError, which chooses between the cancel-alarm dialog and a plain error
 * dialog by the view's isValid flag. While observers are attached, an alert reported by the
 * connectivity monitor's client closes the host when the view is not valid. After lazy start, any
 * HomeAlertStarted event from the tracker closes the host whatever the view state.
 */
package app.home

import androidx.lifecycle.LifecycleOwner
import app.domain.Logger2
import e.a.c.errors.ErrorType
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.SettingsView
import app.ui.dialog.BottomDialog2
import app.ui.screen.BaseScreen
import app.usecase.StartMonitoringTask
import app.usecase.EncryptKeysUseCase
import com.evtadex.domain.exception.SisterException
import com.evtadex.sister.HomeAlertStarted
import com.evtadex.sister.R

class PasswordConfirmationPresenter : ViewModelPresenter<SettingsView, BaseScreen>(), NavBarStateProvider {

    private val router: NavBarState = NavBarState.DEFAULT

    val verifyPasswordUseCase: EncryptKeysUseCase = createUseCase {
        EncryptKeysUseCase(it.accountApi, it.repositoryAdapter).apply {
            onResponse(it.mainThread)
            onRequest(it.scheduler)
        }
    }
    val cancelAlarmUseCase: StartMonitoringTask = createUseCase {
        StartMonitoringTask(
            it.monitoringController,
            it.eventBus,
            it.locationTracker,
        ).apply {
            onResponse(it.mainThread)
            onRequest(it.scheduler)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        // Wrong password errors get their own dialog; any other error is logged and shown with its message.
        @JvmStatic
        fun handleConfirmError(presenter: PasswordConfirmationPresenter, exception: Exception) {
            if (exception is SisterException) {
                val errorType = exception.code
                // Both the local and the server bad-password codes land here. With a valid view,
                // the cancel-alarm dialog is shown in its success form. Otherwise the keyboard is
                // hidden and the PIN error text is shown.
                if (errorType == ErrorType.BAD_PASSWORD_LOCAL_CHECK || errorType == ErrorType.BAD_PASSWORD_SERVER_CHECK) {
                    if (presenter.view!!.isValid()) {
                        presenter.showCancelAlarmDialog(true)
                        return
                    }
                    presenter.view!!.hideKeyboard()
                    presenter.showErrorDialog(presenter.getString(R.string.stop_monitoring_pin_error))
                    return
                }
            }
            // Reached for exceptions that are not SisterException and for SisterExceptions with
            // any other code.
            presenter.logger.error(
                Logger2.LogLevel.PASSWORD_CONFIRMATION_ERROR,
                "Bad pass condition?",
                exception,
                "PasswordConfirmationPresenter"
            )
            // A null message falls back to the generic error string, and the message is shown only
            // when the view is not valid.
            val message = exception.message ?: presenter.getString(R.string.error_generic)
            if (presenter.view!!.isValid()) {
                presenter.showCancelAlarmDialog(false)
            } else {
                presenter.showErrorDialog(message)
            }
        }
    }

    override fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers(viewLifecycleOwner)

        observeNullable(connectivityMonitor.client) {
            // A null client is ignored, so only a present client with isAlert set can close the
            // screen.
            if (it != null && it.isAlert) {
                if (!view!!.isValid()) {
                    logger.debug("PasswordConfirmationPresenter", "Alarm turned on, going back to map to show it")
                    host!!.finish2()
                }
            }
        }
    }

    /**
     * The success flag picks both the title and the button text. Tapping the primary button queues
     * a ResumeOrRefreshAction that carries the same flag.
     */
    fun showCancelAlarmDialog(success: Boolean) {
        BottomDialog2(
            hostActivity,
            BottomDialog2.ButtonColorStyle.PINK,
            titleResId = if (success) {
                R.string.stop_alert_pin_error
            } else {
                R.string.confirm_password_cancel_alarm_error
            },
            primaryButtonResId = if (success) {
                R.string.common_ok
            } else {
                R.string.confirm_password_cancel_alarm_back
            },
            onPrimaryClick = {
                lifecycleQueue.queueTask(ResumeOrRefreshAction(RefreshHolder(this, success)))
            }
        ).show()
    }

    fun showErrorDialog(error: String){
        BottomDialog2(
            hostActivity,
            BottomDialog2.ButtonColorStyle.PINK,
            titleText = error,
            primaryButtonResId = R.string.common_ok
        ).show()
    }

    fun savePassword() {
        // Submit is enabled exactly when the view reports it is still checking.
        view!!.setSubmitEnabled(view!!.isChecking())
        if (view!!.isLoggedIn()) {
            host!!.hideLoading()
        }
    }

    override fun getNavBarState() = router

    override fun onLazyStart() {
        super.onLazyStart()

        val onAlertStarted: (HomeAlertStarted) -> Unit = { _ ->
            host!!.finish2()
        }
        // The subscription is keyed by the event class's simple name, with this presenter as
        // subscriber.
        tracker.subscribe(this, HomeAlertStarted::class.java.simpleName, PresenterEventListener(this, onAlertStarted))
    }
}
