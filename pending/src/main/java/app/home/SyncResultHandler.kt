package app.home

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.model2.MyUser
import app.ui.contract.InputFieldView

class SyncResultHandler(private val presenter: HomePresenter) : (obj: Result<MyUser>) -> Unit {
    override fun invoke(result: Result<MyUser>) {
        when(result) {
            is SuccessResult -> {
                // A missing two-letter country code is shown as an empty string.
                val user = result.value
                (presenter.view!! as InputFieldView).hideLoading()
                (presenter.view!! as InputFieldView).showCountry(user.countryTwoLetterCode ?: "")
            }
            is ErrorResult -> {
                // Both branches hide loading first. The view must implement InputFieldView, or the
                // cast throws.
                val exception = result.exception
                (presenter.view!! as InputFieldView).hideLoading()
                (presenter.view!! as InputFieldView).showException(exception)
            }
        }
    }
}
