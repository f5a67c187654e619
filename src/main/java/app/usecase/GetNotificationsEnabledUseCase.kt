package app.usecase

/**
 * Answers with the preferences' hasSeenTutorial flag as its Boolean result.
 */
class GetNotificationsEnabledUseCase(private val useCase: PushStatusUseCase) : ((Boolean) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Boolean) -> Unit) {
        taskCallback.invoke(useCase.sharedPreferencesHelper.hasSeenTutorial)
    }
}
