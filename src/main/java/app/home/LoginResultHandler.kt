/*
 * Routes a login result. Success opens the main screen. A bad-password error asks the view to
 * submit a code. Any other error goes to the view as an exception.
 */
package app.home

import com.evtadex.domain.exception.SisterException
import com.evtadex.sister.presenter.LoginPresenter
import e.a.c.errors.ErrorType
import app.model2.MyUser
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class LoginResultHandler(private val presenter: LoginPresenter) : (Result<MyUser>) -> Unit {
    override fun invoke(response: Result<MyUser>) {
        when (response) {
            is SuccessResult -> {
                val myUser = response.value
                presenter.navigator.openMainScreen()
            }
            is ErrorResult -> {
                val exception = response.exception
                // Only a SisterException with the BAD_PASSWORD_LOGIN code takes this branch. Any
                // other exception or code goes to showException.
                if (exception is SisterException && exception.code == ErrorType.BAD_PASSWORD_LOGIN) {
                    presenter.view.onSubmitCode()
                } else
                    presenter.view.showException(exception)
            }
        }
    }
}
