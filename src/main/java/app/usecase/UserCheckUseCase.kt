/*
 * Holds an AccountApi for BaseUseCase2 tasks producing a Boolean.
 */
package app.usecase

import app.api.AccountApi

class UserCheckUseCase(internal val userController: AccountApi) : BaseUseCase2<Boolean>()
