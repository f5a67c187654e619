package app.usecase

import app.model2.MyUser
import app.result.Result

/**
 * Uploads a new avatar image with users:UpdateAccount; name and address are sent back unchanged.
 */
class UpdateAccountTask(private val useCase: UpdateAccountUseCase, private val image: ByteArray) :
    ((Result<MyUser>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<MyUser>) -> Unit) {
        val user = useCase.userController.getUser()
        taskCallback(useCase.userController.updateProfile(user.username ?: "", user.address ?: "", null, image))
    }
}
