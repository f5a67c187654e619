package app.home

import app.domain.Logger2
import app.model2.AppVersions
import app.model2.RiskCounts
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

/**
 * Debug mandatory-version check: runs the fetched versions (or, when [enabled], fixed ones below
 * the mandatory limit) through the same check as the splash screen.
 */
class AppVersionResultHandler(val owner: DeviceDisabledPresenter, val enabled: Boolean) : (Result<AppVersions>) -> Unit {
    override fun invoke(result: Result<AppVersions>) {
        when (result) {
            is SuccessResult -> {
                val appVersions = if (enabled) AppVersions(10, RiskCounts(20, 20, System.currentTimeMillis(), null)) else result.value
                owner.reportsRepository.checkVersionOrContinue(owner.lifecycleQueue, owner.hostActivity, appVersions) {
                    owner.view!!.showTitle("No mandatory update")
                }
            }
            is ErrorResult -> owner.logger.logError(Logger2.LogLevel.WARNING, "No app version", result.exception, "DebugOptionsPresenter")
        }
    }
}
