package app.usecase

import app.api.AccountApi
import app.model2.MyUser
import app.storage.LocalDataStore as Preferences

/**
 * Sends a change of the own account (avatar, document id, address) through [userController];
 * UpdateAccountTask does the work and the new MyUser is kept in [preferences].
 */
class UpdateAccountUseCase(val userController: AccountApi, val preferences: Preferences) : BaseUseCase2<MyUser>() {
    val logger get() = tracker
}
