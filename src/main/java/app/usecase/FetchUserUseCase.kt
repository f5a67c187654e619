package app.usecase

import app.model2.PremiumState
import app.result.Result

/**
 * Hands the controller's premium state result straight to the callback, with no caching or error
 * mapping.
 */
class FetchUserUseCase(private val useCase: UserUseCase2) : ((Result<PremiumState>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<PremiumState>) -> Unit) {
        taskCallback(useCase.userController.getPremiumState())
    }
}
