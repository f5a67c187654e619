package app.usecase

import e.a.c.util.Preferences

/**
 * Exposes sharedPreferencesHelper to GetNotificationsEnabledUseCase.
 */
class PushStatusUseCase(val sharedPreferencesHelper: Preferences) : BaseUseCase<Boolean>() {

}
