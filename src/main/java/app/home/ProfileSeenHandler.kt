package app.home

/**
 * Called once the first-time profile dialog is stored as shown; logs it.
 */
class ProfileSeenHandler(private val handler: ProfileFirstTimeHandler) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        handler.owner.logger.log("MyProfilePresenter", "First-time profile dialog stored as shown")
    }
}
