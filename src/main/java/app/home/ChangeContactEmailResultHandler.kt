/*
 * Turns the result of a contact-email change into a UI reaction: an ErrorResult shows its
 * exception on the presenter's view, and a SuccessResult closes the screen through the navigator's
 * finish2.
 */
package app.home

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.sister.presenter.ChangeContactEmailPresenter

class ChangeContactEmailResultHandler(private val presenter: ChangeContactEmailPresenter): (Result<Unit>) -> Unit {

    override fun invoke(p1: Result<Unit>) {
        when (p1) {
            is ErrorResult -> {
                presenter.view.showException(p1.exception)
            }
            is SuccessResult -> {
                presenter.navigator.finish2()
            }
        }
    }
}
