package app.usecase

import app.storage.LocalDataStore as Preferences

/**
 * Holds the preferences store that GetNotificationsEnabledUseCase reads from.
 */
class PushStatusUseCase(val sharedPreferencesHelper: Preferences) : BaseUseCase<Boolean>() {

}
