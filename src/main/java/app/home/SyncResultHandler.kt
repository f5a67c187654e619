/*
 * Applies a user-sync result to the profile screen: success hides loading and shows the user's
 * two-letter country code, and failure hides loading and shows the exception.
 */
package app.home

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.model2.MyUser
import app.ui.contract.InputFieldView

class SyncResultHandler(private val presenter: MyProfilePresenter) : (Result<MyUser>) -> Unit {
    override fun invoke(result: Result<MyUser>) {
        when(result) {
            is SuccessResult -> {
                val user = result.value
                // A null country code is shown as an empty string, so the view always receives a
                // non-null value.
                presenter.host!!.hideLoading()
                (presenter.view!! as InputFieldView).showCountry(user.countryTwoLetterCode ?: "")
            }
            is ErrorResult -> {
                // Both branches hide loading first.
                val exception = result.exception
                presenter.host!!.hideLoading()
                presenter.view!!.showException(exception)
            }
        }
    }
}
