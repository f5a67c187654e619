/*
 * Holds an AccountApi for BaseUseCase2 tasks that produce Unit.
 */
package app.usecase

import app.api.AccountApi

class UserUseCase(val userController: AccountApi) : BaseUseCase2<Unit>()
