package app.usecase

import app.api.AccountApi
import app.model2.UserProfile

internal class UserSettingsUseCase(internal val userController: AccountApi) :
	BaseUseCase<UserProfile>()
