/*
 * Signs the stored user in to Firebase with the given password. It hands the sign-in outcome to a
 * ReloginFirebaseUseCase that holds the task callback.
 */
package app.usecase

import app.result.ErrorResult
import app.result.Result

class ReloginFirebaseTask(private val useCase: AutoReloginUseCase, private val password: String) : ((Result<Unit>) -> Unit) -> Unit {

    override fun invoke(taskCallback: ((Result<Unit>) -> Unit)) {
        val user = useCase.userController.getUser()
        val fid = user.firebaseId
        // Example: a null or empty firebaseId, or an empty password, skips sign-in and answers
        // with an IllegalArgumentException.
        if (!fid.isNullOrEmpty() && password.isNotEmpty()) {
            useCase.tracker.info("ReloginFirebaseUseCase", "Attempting to log in ${fid}")
            useCase.userController.signInToFirebase(fid, password,
                ReloginFirebaseUseCase(useCase, fid, taskCallback))
        } else {
            // Only the password length goes into the message.
            val detail = "Bad params ${fid} or password (${password.length}"
            taskCallback(ErrorResult(IllegalArgumentException(detail)))
        }
    }
}
