package app.usecase

/**
 * Stores whether the first-time profile dialog was shown, then calls back.
 */
class SetFlagTask(private val owner: SharedPrefsFlow, private val shown: Boolean) : ((Unit) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Unit) -> Unit) {
        owner.sharedPreferencesHelper.setFirstTimeProfileDialogShown(shown)
        taskCallback(Unit)
    }
}
