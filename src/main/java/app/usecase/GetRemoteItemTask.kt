package app.usecase

import app.result.Result
import app.result.SuccessResult

/**
 * Sends users:ChangePassword with [oldPassword] and [newPassword]; on success the stored local hash
 * becomes the new password's, so the local checks accept it.
 */
class GetRemoteItemTask(
    private val useCase: EncryptKeysUseCase,
    private val oldPassword: String,
    private val newPassword: String,
) : ((Result<Unit>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
        val result = useCase.userController.changePassword(oldPassword, newPassword)
        if (result is SuccessResult) useCase.userController.setPasswordHash(useCase.cryptoHelper.hashPassword(newPassword))
        taskCallback(result)
    }
}
