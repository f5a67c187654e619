/*
 * Each call sets the tutorial presenter's shouldUpdateShield flag to false and never back to true.
 */
package app.home

class TutorialFlagResetAction(
    private val presenter: TutorialPresenter,
) : () -> Unit {
    override fun invoke() {
        presenter.shouldUpdateShield = false
    }
}
