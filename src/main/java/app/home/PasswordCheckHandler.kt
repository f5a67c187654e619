/*
 * Reacts to a password check result. A false result returns sign-up to the password step and stops
 * loading. A true result passes the Country and phone number to the host's onLocationPicked. An
 * error goes to the view.
 */
package app.home

import app.model2.Country
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.ui.contract.RegistrationView

class PasswordCheckHandler(
        private val presenter: SignUpPresenter,
        private val user: Country) : Function1<Result<Boolean>, Unit> {
    override fun invoke(result: Result<Boolean>) {
        when (result) {
            is SuccessResult<Boolean> -> {
                if (!result.value) {
                    presenter.stepState.value = RegistrationView.RegistrationField.PASSWORD
                    presenter.loading.value = false
                } else {
                    presenter.host!!.onLocationPicked(user, presenter.phoneNumber!!)
                }
            }
            is ErrorResult -> presenter.view!!.showException(result.exception)
        }
    }
}
