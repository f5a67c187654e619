/*
 * Routes a Result<Boolean> for LoginPresenter. True calls view.onForgotPassword. False passes
 * selectedCountry and state.phone, which must both be set, to navigator.updateAlert. Failure shows
 * the exception.
 */
package app.home

import com.evtadex.sister.presenter.LoginPresenter
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

internal class LoginResultHandler2(
    private val presenter: LoginPresenter
) : (Result<Boolean>) -> Unit {

    override fun invoke(result: Result<Boolean>) = when (result) {
        is SuccessResult -> if (result.value) presenter.view.onForgotPassword() else with(presenter) {
            navigator.updateAlert(selectedCountry!!, state.phone!!)
        }
        is ErrorResult -> presenter.view.showException(result.exception)
    }
}
