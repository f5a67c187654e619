package app.usecase

import app.api.AccountApi

/**
 * Makes [userController] hold and publish a new FCM push token; SetUserLambda does the work.
 */
class ClearUserUseCase(val userController: AccountApi) : BaseUseCase2<Unit>()
