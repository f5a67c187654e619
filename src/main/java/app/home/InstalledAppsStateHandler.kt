/*
 * Handles the result of fetching server contacts. Success queues ContactAppCheckDone on
 * HomePresenter's lifecycleQueue without reading the list. Failure only logs the exception at
 * level E under the HomePresenter tag.
 */
package app.home

import app.domain.Logger2.LogLevel
import app.model2.ServerContact
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

internal class InstalledAppsStateHandler(
    val presenter: HomePresenter
) : (Result<List<ServerContact>>) -> Unit {

    override fun invoke(result: Result<List<ServerContact>>) = when (result) {
        is SuccessResult -> with(presenter) {
            lifecycleQueue.queueTask(ContactAppCheckDone(this@InstalledAppsStateHandler))
        }
        is ErrorResult -> presenter.logger.log(LogLevel.E,
            "Error refreshing installed app state", result.exception, "HomePresenter")
    }
}
