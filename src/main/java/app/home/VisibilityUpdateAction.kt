/*
 * Writes the visibility fixed at construction into the profile presenter's overlayVisible and
 * ignores the Unit argument.
 */
package app.home

class VisibilityUpdateAction(
    private val presenter: MyProfilePresenter,
    private val visible: Boolean,
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        presenter.overlayVisible.value = visible
    }
}
