package app.usecase

import app.model2.PremiumState
import app.storage.LocalDataStore as Preferences

/**
 * Reads the premium state stored in the preferences ([UserProfileLambda] does the read).
 */
class LoadPreferencesUseCase(val sharedPreferencesHelper: Preferences) : BaseUseCase<PremiumState>()
