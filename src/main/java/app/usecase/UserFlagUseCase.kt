/*
 * Holds the account API that CheckNameTask uses to check its stored string.
 */
package app.usecase

class UserFlagUseCase constructor(val userController: app.api.AccountApi)
  : BaseUseCase2<Boolean>()
