/*
 * Handles the result of cancelling an alarm after password confirmation. A success shows a bottom
 * sheet whose button schedules the next action on the presenter's lifecycle queue. An error is
 * routed to the presenter's companion error handler.
 */
package app.home

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.ui.dialog.BottomDialog2
import com.evtadex.sister.R

class CancelAlarmResultCallback(val presenter: PasswordConfirmationPresenter) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is SuccessResult -> {
                // On success, a confirmation sheet is shown. Its button queues ResumeAction, which hands
                // the password on and closes the screen.
                BottomDialog2(presenter.hostActivity,
                    colorStyle = BottomDialog2.ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON,
                    titleResId = R.string.confirm_password_cancel_alarm_ok,
                    primaryButtonResId = R.string.confirm_password_cancel_alarm_back,
                    onPrimaryClick = { presenter.lifecycleQueue.queueTask(ResumeAction(this)) }).show()
            }

            is ErrorResult -> {
                // The exception carried by the error result goes to the companion handler,
                // together with the presenter it should act on.
                PasswordConfirmationPresenter.handleConfirmError(presenter, result.exception)
            }
        }
    }
}
