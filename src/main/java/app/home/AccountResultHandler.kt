/*
 * Handles a Result<MyUser> for AddressConfirmPresenter. Success passes the input's
 * popBackStackFragment to the host's hasPermission, and failure shows the exception on the view.
 * The `!!` means host or view must be attached for its branch.
 */
package app.home

import app.model2.EditPlaceInput
import app.model2.MyUser
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class AccountResultHandler(
    private val input: EditPlaceInput,
    private val presenter: AddressConfirmPresenter
) : (Result<MyUser>) -> Unit {

    override fun invoke(result: Result<MyUser>) {
        when (result) {
            is SuccessResult -> presenter.host!!.hasPermission(input.popBackStackFragment)
            is ErrorResult -> (presenter.view!!).showException(result.exception)
        }
    }
}
