package app.usecase

import app.result.Result

/**
 * Saves a new e-mail for a server contact; its phones are left as they are.
 */
internal class UpdateServerContactTask(
    private val useCase: UpdateServerContactUseCase,
    private val serverContactId: String,
    private val email: String,
) : ((Result<Unit>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
        useCase.updateServerContact(serverContactId, email, null, null, taskCallback)
    }
}
