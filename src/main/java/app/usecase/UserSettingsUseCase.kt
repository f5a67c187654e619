/*
 * Holds an AccountApi for BaseUseCase tasks producing a UserProfile.
 */
package app.usecase

import app.api.AccountApi
import app.model2.UserProfile

class UserSettingsUseCase(internal val userController: AccountApi) :
	BaseUseCase<UserProfile>()
