/*
 * Handles an app-version lookup. A success goes to the reports repository's version check with the
 * presenter as owner, and an error is logged as a warning.
 */
package app.home

import app.domain.Logger2
import app.model2.AppVersions
import app.model2.RiskCounts
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class DebugVersionHandler(val owner: DeviceDisabledPresenter, val enabled: Boolean) : (Result<AppVersions>) -> Unit {
    override fun invoke(result: Result<AppVersions>) {
        when (result) {
            is SuccessResult -> {
                val appVersions = result.value
                // When enabled is true, the fetched versions are ignored. The check instead gets
                // AppVersions(10, RiskCounts(20, 1, now, null)).
                owner.reportsRepository.checkAppVersion(owner, if (enabled) {
                    AppVersions(10, RiskCounts(20, 1, System.currentTimeMillis(), null))
                } else appVersions)
            }
            is ErrorResult -> owner.logger.logError(Logger2.LogLevel.WARNING, "No app version", result.exception, "DebugOptionsPresenter")
        }
    }

}
