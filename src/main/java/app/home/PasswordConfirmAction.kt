/*
 * Runs once a password is entered. It stops monitoring for the session with that password, resets
 * the card to AtRest, then re-applies the current monitoring data.
 */
package app.home

import app.model2.Monitoring

class PasswordConfirmAction(val owner: HomePresenter, val session: Monitoring?) : (String) -> Unit {
    override operator fun invoke(password: String) {
        owner.logger.debug("HomePresenter", "Performing openStopAlertPasswordConfirmation action")
        owner.stopMonitoring(password, session)
        owner.setCardState(HomePresenter.CardState.AtRest)
        owner.setMonitoringData(owner.monitoringData)
    }

}
