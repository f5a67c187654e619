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
                // On success, a confirmation sheet is shown. Its extra-info click opens a password
                // prompt bound to CancelAlarmConfirmedAction.
                BottomDialog2(presenter.hostActivity,
                    buttonColorStyle = BottomDialog2.ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON,
                    titleId = R.string.confirm_password_cancel_alarm_ok,
                    primaryButtonTextId = R.string.confirm_password_cancel_alarm_back,
                    onExtraInfoClickListener = PasswordPrompt(presenter, CancelAlarmConfirmedAction(this))).show()
            }

            is ErrorResult -> {
                // Errors go to the presenter, and no sheet is shown.
                presenter.handleConfirmError(result.exception)
            }
        }
    }
}
