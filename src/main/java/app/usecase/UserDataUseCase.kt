/*
 * Holds the account API that GetUserDataTask reads the profile from.
 */
package app.usecase

import app.model2.UserProfile

class UserDataUseCase constructor(val userController: app.api.AccountApi)
  : BaseUseCase2<UserProfile>()
