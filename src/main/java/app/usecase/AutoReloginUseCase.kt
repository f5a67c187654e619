/*
 * Holds an AccountApi and tells BaseUseCase2 that it is serialized and not cancelable.
 */
package app.usecase

import app.api.AccountApi

class AutoReloginUseCase(val userController: AccountApi) : BaseUseCase2<Unit>() {
    override val isSerialized: Boolean
        get() = true
    override val isCancelable: Boolean
        get() = false
}
