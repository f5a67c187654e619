package app.home

import app.logging.Logger.LogLevel
import app.model2.ServerContact
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

internal class InstalledAppsStateHandler(
    private val presenter: HomePresenter
) : (Result<List<ServerContact>>) -> Unit {

    override fun invoke(result: Result<List<ServerContact>>) = when (result) {
        is SuccessResult -> with(presenter) {
            lifecycleQueue.post(ContactAppCheckDone(this@InstalledAppsStateHandler))
        }
        is ErrorResult -> presenter.logger.log(LogLevel.E,
            "Error refreshing installed app state", result.exception, "HomePresenter")
    }
}
