/*
 * Opens the monitoring feedback screen on the presenter's dialog host and passes the token,
 * wrapped as a MonitoringToken, plus the alert flag as fragment arguments.
 */
package app.home

import android.os.Bundle
import app.model2.MonitoringToken
import app.ui.fragment.MonitoringFeedbackView
import app.ui.screen.DialogHost
import app.util.showFragment

class MonitoringFragmentAction(val owner: HomePresenter, val monitoringToken: String, val isAlertOn: Boolean) : Function0<Unit> {
	override fun invoke() {
		(owner.host!! as DialogHost).showFragment(MonitoringFeedbackView().apply {
			arguments = Bundle().apply {
				putSerializable("arg_monitoring_token", MonitoringToken.of(monitoringToken))
				putBoolean("arg_is_alert_on", isAlertOn)
			}
		})
	}
}
