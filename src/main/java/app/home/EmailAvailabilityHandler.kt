/*
 * Handles the Boolean result of SignUpPresenter's email check. True shows the not-available text
 * as the view's title. False sets the logger to INFO, clears loading, shows the host's loading
 * indicator and moves stepState to the NAME field. An error result shows its exception on the
 * view.
 */
package app.home

import app.domain.Logger2.LogLevel
import app.image.bitmap.ResourceHelper
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.ui.contract.RegistrationView.RegistrationField
import com.evtadex.sister.R

internal class EmailAvailabilityHandler(private val owner: SignUpPresenter) : (Result<Boolean>) -> Unit {

    override fun invoke(p1: Result<Boolean>) {
        when (p1) {
            is SuccessResult -> {
                if (p1.value) {
                    // email is taken
                    owner.view!!.showTitle(ResourceHelper.getString2(R.string.email_not_available_description))
                } else {
                    // we can follow along
                    owner.logger.setLevel(LogLevel.INFO)
                    owner.loading.value = false
                    owner.host!!.showLoading()
                    owner.stepState.value = RegistrationField.NAME
                }
            }
            is ErrorResult -> owner.view!!.showException(p1.exception)
        }
    }

}
