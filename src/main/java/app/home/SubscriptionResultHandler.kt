/*
 * Handles the user result of phone verification. Success asks the host, cast to Refreshable, to
 * refresh. An error goes to the view, cast to CodeView, and either cast throws on another type.
 */
package app.home

import app.model2.MyUser
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.ui.contract.CodeView
import app.ui.screen.Refreshable

class SubscriptionResultHandler(
    val owner: PhoneVerificationPresenter
) : (Result<MyUser>) -> Unit {
    override fun invoke(response: Result<MyUser>) {
        when (response) {
            is SuccessResult -> (owner.host as Refreshable).refresh()
            is ErrorResult -> (owner.view as CodeView).showException(response.exception)
        }
    }

}
