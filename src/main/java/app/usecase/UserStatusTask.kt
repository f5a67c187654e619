/*
 * Declares a use case with a Boolean result that holds an AccountApi.
 */
package app.usecase

import app.api.AccountApi

class UserStatusTask(val userController: AccountApi): BaseUseCase<Boolean>()
