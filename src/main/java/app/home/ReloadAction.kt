/*
 * Opens search through mainActivityInterface2, and is skipped when that reference is null.
 */
package app.home

class ReloadAction(
    private val owner: HomePresenter
) : () -> Unit {
    override fun invoke() {
        owner.mainActivityInterface2?.showSearch()
    }
}
