package app.usecase

class PlaceFlagFlow(val userController: app.api.AccountApi) : BaseUseCase<Boolean>() {
  /**
   * Reads the flag in the background and hands it to [callback].
   */
  fun observeCurrent(callback: (Boolean) -> Unit) {
    // The lambda runs as the task, and the flag it reads goes unchanged to callback.
    execute(callback) { taskCallback ->
      val systemLang = userController.isLoggedIn()

      taskCallback(systemLang)
    }
  }

  /** HomePresenter's name for [observeCurrent]: every caller gets its answer. */
  fun whenLogged(callback: (Boolean) -> Unit) = observeCurrent(callback)

  /** This use case should not be tracked. */
  override fun shouldTrack() = false
}
