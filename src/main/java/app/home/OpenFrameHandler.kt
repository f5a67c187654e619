package app.home

class OpenFrameHandler(val presenter: HomePresenter): (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        // Each call loads the user into a fresh UserAvatarHandler; the Unit argument is ignored.
        presenter.getSettingsUseCase.loadSettings(
            UserAvatarHandler(this)
        )
    }
}
