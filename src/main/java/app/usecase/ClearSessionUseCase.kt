package app.usecase

import app.api.AccountApi

/**
 * Refreshes the session token when the stored user lacks fields; TokenRefreshLambda does the work.
 */
class ClearSessionUseCase(val userController: AccountApi) : BaseUseCase<Unit>()
