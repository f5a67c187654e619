/*
 * Writes the locked flag through setTutorialSeen, then signals completion with Unit.
 */
package app.usecase

class SetFlagTask2(
  private val owner: SharedPrefsFlow,
  private val locked: Boolean)
  : Function1<(Unit) -> Unit, Unit> {
  override fun invoke(taskCallback: (Unit) -> Unit) {
    owner.sharedPreferencesHelper.setTutorialSeen(locked)

    taskCallback(Unit)
  }
}
