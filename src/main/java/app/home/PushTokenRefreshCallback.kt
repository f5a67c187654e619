/*
 * Logs the outcome of saving a refreshed push token on the server. Success writes a debug line
 * that includes the token, and failure writes a PUSH_TOKEN_SAVE_FAILED warning. Both entries are
 * tagged HomePresenter and go through the presenter reached via the listener's owner.
 */
package app.home

import app.domain.Logger2
import app.result.ErrorResult
import app.result.SuccessResult

class PushTokenRefreshCallback(private val owner: InstanceIdTokenListener, private val token: String): (app.result.Result<Unit>) -> Unit {

    override fun invoke(p1: app.result.Result<Unit>) {
        when (p1) {
            is SuccessResult -> {
                owner.owner.presenter.logger.debug("HomePresenter", "refreshed to server push token $token")
            }
            is ErrorResult -> {
                owner.owner.presenter.logger.warn(Logger2.LogLevel.PUSH_TOKEN_SAVE_FAILED, "Server failed to save refreshed token!", "HomePresenter")
            }
        }
    }
}
