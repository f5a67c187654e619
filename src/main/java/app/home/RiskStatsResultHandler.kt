/*
 * Consumes a risk-stats result. On success it opens RiskStatisticsFragment on the dialog host with
 * the stats passed as a serialized argument. On error it hands the exception to the view to
 * display.
 */
package app.home

import android.os.Bundle
import app.model2.RiskStats
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.ui.fragment.RiskStatisticsFragment
import app.ui.screen.DialogHost
import app.util.showFragment

class RiskStatsResultHandler(val owner: MonitoringOptionsFragment) : Function1<Result<RiskStats>, Unit> {
	override fun invoke(result: Result<RiskStats>) {
		when (result) {
			is SuccessResult -> {
				val riskStats = result.value
				(owner.host!! as DialogHost).showFragment(RiskStatisticsFragment().apply {
					arguments = Bundle().apply {
						putSerializable("arg_stats", riskStats)
					}
				})
			}
			is ErrorResult -> {
				owner.view!!.showException(result.exception)
			}
		}
	}
}
