package app.usecase

import app.api.AccountApi

/**
 * Makes [userController] hold the given user id; SetUserLambda does the work.
 */
class ClearUserUseCase(val userController: AccountApi) : BaseUseCase2<Unit>()
