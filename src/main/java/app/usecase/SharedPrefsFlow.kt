package app.usecase

/***
 * store our locked flag to shared prefs then callback.
 */
class SharedPrefsFlow constructor(val sharedPreferencesHelper: e.a.c.util.Preferences)
  : BaseUseCase<Unit>() {
  /** This use case should not be tracked. */
  override fun shouldTrack() = false
}
