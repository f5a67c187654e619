/*
 * Runs the referral code notification through the base execute, with a verbosity flag that
 * controls how loudly its messages are logged.
 */
package app.usecase

import app.domain.Logger2 as Logger
import app.api.AccountApi
import app.api.StorageApi

class NotifyReferralCodeUseCase(val userController: AccountApi, val appController: StorageApi): BaseUseCase<Unit>() {

    /**
     * Set on each notifyReferralCode call and read later by logMessage during the callback, so a
     * later call changes the level for messages that follow.
     */
    private var verbose = false

    fun notifyReferralCode(verbose: Boolean = false, forceNotify: Boolean = false, callback: ((Unit) -> Unit)) {
        this.verbose = verbose
        execute(callback, NotifyReferralCodeCallback(this, forceNotify))
    }

    internal fun logMessage(message: String) {
        // When verbose is on, messages go out at error level so they stand out; otherwise they are
        // logged as debug.
        if (verbose) tracker.error(Logger.LogLevel.REFERRAL, message, "NotifyInstallationReferralCodeIfNeededUseCase")
        else tracker.debug("NotifyInstallationReferralCodeIfNeededUseCase", message)
    }
}
