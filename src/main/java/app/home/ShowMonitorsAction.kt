/*
 * Switches the owner presenter's home cards to the Monitors state.
 */
package app.home

class ShowMonitorsAction(
    private val owner: HomePresenter
) : () -> Unit {
    override fun invoke() {
        owner.setCardState(HomePresenter.CardState.Monitors)
    }
}
