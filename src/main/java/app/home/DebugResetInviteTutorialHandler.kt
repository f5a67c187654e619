package app.home

/**
 * Tells the debug screen that the invite tutorial flag was reset.
 */
class DebugResetInviteTutorialHandler(private val owner: DeviceDisabledPresenter) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        owner.view!!.showTitle("Invite tutorial reset")
    }
}
