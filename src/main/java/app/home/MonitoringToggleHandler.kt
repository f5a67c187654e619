/*
 * Handles a boolean: true saves the avatar, false logs AVATAR_REQUEST_REJECTED and shows the
 * overlay.
 */
package app.home

import app.domain.Logger2.LogLevel

class MonitoringToggleHandler(
    private val presenter: MyProfilePresenter,
) : (Boolean) -> Unit {
    override fun invoke(hidden: Boolean) {
        if (hidden) {
            presenter.saveAvatar()
        } else {
            presenter.logger.log(LogLevel.AVATAR_REQUEST_REJECTED)
            presenter.animateOverlay(display = true)
        }
    }
}
