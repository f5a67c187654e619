package app.usecase

/***
 * store our locked flag to shared prefs then callback.
 */
class SharedPrefsFlow constructor(val sharedPreferencesHelper: app.storage.LocalDataStore)
  : BaseUseCase<Unit>() {
  /** This use case should not be tracked. */
  override fun shouldTrack() = false
}
