package app.usecase

class PlaceFlagFlow(val userController: app.api.AccountApi) : BaseUseCase<Boolean>() {
  /**
   * Reads the flag in the background and hands it to [callback].
   */
  fun observeCurrent(callback: (Boolean) -> Unit) {
    // The lambda runs as the task, and the flag it reads goes unchanged to callback.
    execute(callback) { taskCallback ->
      val systemLang = userController.isSyncEnabled()

      taskCallback(systemLang)
    }
  }

  /**
   * HomePresenter's form: reads the flag in the background and hands it to [callback]; unlike
   * [observeCurrent], a later call doesn't drop an earlier one's answer, as each caller needs it.
   */
  fun whenLogged(callback: (Boolean) -> Unit) {
    mAppExecutor.runInBackground {
      val isLogged = userController.isSyncEnabled()
      (dispatcher ?: mAppExecutor).dispatch { callback(isLogged) }
    }
  }

  /** This use case should not be tracked. */
  override fun shouldTrack() = false
}
