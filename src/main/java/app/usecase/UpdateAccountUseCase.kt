package app.usecase

import app.api.AccountApi
import app.model2.MyUser
import app.model2.TruncatedText
import app.result.Result
import app.result.SuccessResult
import app.storage.LocalDataStore as Preferences

/**
 * Sends a change of the own account (avatar, document id, address) through [userController];
 * UpdateAccountTask does the work and the new MyUser is kept in [preferences].
 */
class UpdateAccountUseCase(val userController: AccountApi, val preferences: Preferences) : BaseUseCase2<MyUser>() {
    val logger get() = tracker

    /**
     * Saves [short] as the document id (name and address go back unchanged). Unless [force], an
     * id equal to the stored one is answered with the stored user, without a request.
     */
    fun execute(short: TruncatedText, force: Boolean, callback: (Result<MyUser>) -> Unit) =
        execute(callback) { cb ->
            val user = userController.getUser()
            cb(if (!force && user.documentId == short.text) SuccessResult(user)
               else userController.updateProfile(user.username ?: "", user.address ?: "", short, ByteArray(0)))
        }

    /** Saves [address] as the account's address (name and document id stay as they are). */
    fun execute(address: TruncatedText, onResult: (Result<MyUser>) -> Unit) =
        execute(onResult) { cb ->
            val user = userController.getUser()
            cb(userController.updateProfile(user.username ?: "", address.text, null, ByteArray(0)))
        }
}
