/*
 * Callback whose only effect is a debug log line with the timestamp held by the presenter's view.
 */
package app.home

class EmergencyDialerCallback(private val presenterHolder: OpenDialerOnTimestamp) : Function1<Unit, Unit> {
    override fun invoke(it: Unit) {
        presenterHolder.presenter.logger.debug("EmergencyAdvertisementPresenter",
            "Updated dialer opened timestamp to ${presenterHolder.presenter.view.timestamp}")
    }
}
