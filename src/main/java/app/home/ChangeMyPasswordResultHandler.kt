/*
 * Handles the result of a password change: success closes the screen with finish2, and errors are
 * split by type and code.
 */
package app.home

import e.a.c.errors.ErrorType
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.util.toErrorMessage
import com.evtadex.domain.exception.SisterException
import com.evtadex.sister.presenter.ChangeMyPasswordPresenter

class ChangeMyPasswordResultHandler(private val presenter: ChangeMyPasswordPresenter) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is SuccessResult -> presenter.navigator.finish2()
            is ErrorResult -> {
                val exception = result.exception
                when {
                    // Only a SisterException with the old-password-mismatch code is shown as a
                    // title message; every other error, including other SisterException codes,
                    // goes to showException.
                    exception is SisterException && exception.code == ErrorType.BAD_PASSWORD_OLD_VALUE_DOES_NOT_MATCH -> presenter.view.showTitle(exception.toErrorMessage())
                    else -> presenter.view.showException(exception)
                }
            }
        }
    }
}
