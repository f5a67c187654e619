/*
 * Handles the result of loading phone prefix countries during splash. An error is logged under
 * COUNTRIES and shown with a retry that uses SplashStartCallback. A success navigates to the
 * countries screen, and any other result type is ignored.
 */
package app.home

import app.domain.Logger2
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.model2.PhonePrefixCountries
import app.ui.contract.ErrorDialogView
import com.evtadex.sister.presenter.SplashPresenter

class SplashCountriesResultHandler(val presenter: SplashPresenter): (Result<PhonePrefixCountries>)-> Unit {
    override fun invoke(result: Result<PhonePrefixCountries>) {
        if(result is ErrorResult) {
            presenter.logger.logError(Logger2.Category.COUNTRIES, "Bad countries?", result.exception, "SplashPresenter")
            (presenter.view as ErrorDialogView).showErrorWithRetry(result.exception, SplashStartCallback(this))
        } else if (result is SuccessResult) {
            presenter.navigator.showCountries(result.value as PhonePrefixCountries)
        }
    }
}
