/*
 * Handles the server's app-version reply on the splash screen. A successful reply goes to the
 * version helper along with the use-case queue, the activity and a navigation action, and a
 * failure is logged.
 */
package app.home

import app.domain.Logger2 as Logger
import app.model2.AppVersions
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.sister.presenter.SplashPresenter

class AppVersionHandler(val splashPresenter: SplashPresenter) : (Result<AppVersions>) -> Unit {
    override fun invoke(result: Result<AppVersions>) {
        when(result) {
            is SuccessResult -> {
                val versions = result.value
                splashPresenter.appVersionHelper.checkVersionOrContinue(
                    splashPresenter.useCaseQueue, splashPresenter.activity, versions, SplashNavigationAction(this))
            }
            is ErrorResult -> {
                splashPresenter.logger.log(Logger.Level.ERROR, "Couldn't get server app version", result.exception, "SplashPresenter")
                // When the versions cannot be fetched, the update check is skipped and startup
                // goes straight on to the logged-in check.
                splashPresenter.checkIfIsLoggedUseCase.observeCurrent(SplashLoginCheck(splashPresenter))
            }
        }
    }
}
