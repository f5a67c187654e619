/*
 * Passes fetched app versions to the presenter's version helper for checking. If the fetch fails,
 * the exception is logged at the app-version level with the presenter's tag.
 */
package app.home

import app.domain.Logger2 as Logger
import app.model2.AppVersions
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class HomeAppVersionHandler(val presenter: HomePresenter) : (Result<AppVersions>) -> Unit {
  override fun invoke(result: Result<AppVersions>) {
    when (result) {
      is SuccessResult -> {
        val appVersions = result.value
        presenter.appVersionHelper.checkAppVersion(presenter, appVersions)
      }
      is ErrorResult -> {
        val e = result.exception
        presenter.logger.log(Logger.LogLevel.APP_VERSION, "No app version", e, "HomePresenter")
      }
    }
  }
}
