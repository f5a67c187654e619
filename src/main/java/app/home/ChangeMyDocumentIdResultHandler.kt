/*
 * Handles the result of a document id change: success closes the screen with the navigator's
 * finish2, and any error is handed to the view's showException.
 */
package app.home

import app.model2.MyUser
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.sister.presenter.ChangeMyDocumentIdPresenter

class ChangeMyDocumentIdResultHandler(val presenter: ChangeMyDocumentIdPresenter) : (Result<MyUser>) -> Unit {
    override fun invoke(result: Result<MyUser>) {
        when (result) {
            is SuccessResult -> presenter.navigator.finish2()
            is ErrorResult -> {
                presenter.view.showException(result.exception)
            }
        }
    }
}
