/*
 * Holds an AccountApi for BaseUseCase tasks that produce Unit.
 */
package app.usecase

import app.api.AccountApi

class UserCommandUseCase(val userController: AccountApi) :
	BaseUseCase<Unit>()
