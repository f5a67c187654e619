package app.home

/**
 * Leaves the redeem-points screen once its success dialog closes, back to the profile.
 */
class BottomDialogAction(private val handler: ProfileEventHandler) : () -> Unit {
    override fun invoke() {
        handler.presenter.host.host!!.goBack()
    }
}
