/*
 * Handles an ImageUploadTask's boolean result. Success leads to no further action here, and an
 * error is shown by the presenter's view, which must be non-null.
 */
package app.home

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.ui.contract.ProgressView

class BoolResultHandler(val owner: ImageUploadTask) : (Result<Boolean>) -> Unit {
  override fun invoke(response: Result<Boolean>) {
    when (response) {
      is SuccessResult -> {
        response.value
      }
      is ErrorResult -> {
        val e = response.exception
        (owner.presenter.view!! as ProgressView).showException(e)
      }
    }
  }
}
