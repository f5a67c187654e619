package app.home

import app.model2.MyUser

/**
 * Hands the loaded user to the logger, so later reports carry it.
 */
class SettingsLoadedCallback(val presenter: HomePresenter) : (MyUser) -> Unit {
    override fun invoke(user: MyUser) {
        presenter.logger.setUser(user)
    }
}
