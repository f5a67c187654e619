/*
 * Handles the password check result. On success with a valid view, it attaches cancelAlarmUseCase
 * and runs a StopEmergencyAlarmTask for the view's email, reporting to CancelAlarmResultCallback.
 * On success with an invalid view, it reassigns the email and closes the host. Errors go to
 * handleConfirmError.
 */
package app.home

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.usecase.StopEmergencyAlarmTask

class PasswordResultCallback(private val presenter: PasswordConfirmationPresenter) : Function1<Result<Unit>, Unit> {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is SuccessResult -> {
                val value = result.value
                if (presenter.view!!.isValid()) {
                    val useCase = presenter.cancelAlarmUseCase
                    presenter.attachUseCase(useCase)
                    useCase.execute(CancelAlarmResultCallback(presenter), StopEmergencyAlarmTask(useCase, presenter.view!!.email))
                } else {
                    presenter.view!!.email = presenter.view!!.email
                    presenter.host!!.finish2()
                }
            }
            is ErrorResult -> {
                val exception = result.exception
                PasswordConfirmationPresenter.handleConfirmError(presenter, exception);
            }
        }
    }
}
