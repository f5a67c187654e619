/*
 * Shows a risk statistics screen for a RiskStats object passed in the fragment arguments. The
 * presenter comes from a view model scoped to this fragment. onBeforeStop subscribes the binding's
 * views to four presenter streams: title, description, location counts and user id. Each stream
 * updates its own group of labels independently. Two value callbacks adjust the root layout's
 * bottom and top padding.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.model2.RiskStats
import app.core.ui.binding.ViewRiskStatisticsBinding
import app.home.RiskStatisticsPresenter
import app.ui.contract.ValueHolderView
import app.ui.screen.MapOverlayController
import app.camera.SpannableTextFormatter
import app.util.updatePaddingBottom
import app.util.updatePaddingTop
import com.evtadex.sister.R

class RiskStatisticsFragment : BaseMvpFragment<ValueHolderView<RiskStatisticsFragment.Input>, MapOverlayController,
		RiskStatisticsPresenter, ViewRiskStatisticsBinding, RiskStatisticsFragment.Input>() {

	companion object {
		const val DEFAULT_INDEX: Int = 0
	}

	private val tag = "RiskStatisticsViewImpl"

	/**
	 * viewModels() creates the presenter lazily on first access to presenter or viewModel.value
	 * and keeps it for this fragment's lifetime.
	 */
	private val viewModel: Lazy<RiskStatisticsPresenter> = viewModels()

	data class Input(val riskStats: RiskStats)

	override fun getValue(): Input {
			// Throws if the fragment has no arguments or if the "arg_stats" entry is missing or
			// not a RiskStats.
			val riskStats = requireArguments().getSerializable ( "arg_stats") as RiskStats
			return Input(riskStats)
	}

	override val presenter: RiskStatisticsPresenter get() = viewModel.value

	/**
	 * The title is the fixed tag string, not a localized resource.
	 */
	override val title: String get() = tag

	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewRiskStatisticsBinding {
		return ViewRiskStatisticsBinding.bind(inflater.inflate(R.layout.view_risk_statistics, container, false)); }

	override fun onBeforeStop() {
		viewModel.value.apply {
			// Every observer dereferences binding with !!, so it must only fire while the binding
			// exists.
			observeLiveData(riskTitle) { riskTitleValue ->
				(binding!! as ViewRiskStatisticsBinding).apply {
					netcAddress.name = riskTitleValue
				}
			}
			observeLiveData(riskDescription) { riskDescriptionValue ->
				(binding!! as ViewRiskStatisticsBinding).apply {
					// The nearby rows use only the fixed zone and 24h resource params;
					// riskDescriptionValue fills just the two country rows, paired with the month
					// param.
					val nearbyParam = getString(R.string.risk_statistics_param_in_your_zone)
					val last24hParam = getString(R.string.risk_statistics_param_24h)
					val monthParam = getString(R.string.risk_statistics_param_month)

					tvNearbyMonitoringsDescription.text = SpannableTextFormatter.formatWithStyledParams(
						getString(R.string.risk_statistics_nearby_monitorings_format),
						nearbyParam,
						last24hParam
					)
					tvNearbyAlertsDescription.text = SpannableTextFormatter.formatWithStyledParams(
						getString(R.string.risk_statistics_nearby_alerts_format),
						nearbyParam,
						last24hParam
					)
					tvCountryMonitoringsDescription.text = SpannableTextFormatter.formatWithStyledParams(
						getString(R.string.risk_statistics_country_monitorings_format),
						riskDescriptionValue,
						monthParam
					)
					tvCountryAlertsDescription.text = SpannableTextFormatter.formatWithStyledParams(
						getString(R.string.risk_statistics_country_alerts_format),
						riskDescriptionValue,
						monthParam
					)
				}
			}
			observeLiveData(riskLocation) { riskLocationValue ->
				(binding!! as ViewRiskStatisticsBinding).apply {
					// Counts are shown with plain toString, so there is no digit grouping or
					// locale formatting.
					tvNearbyMonitoringsNumber.text = riskLocationValue.nearbyMonthlyMonitorings.toString()
					tvNearbyAlertsNumber.text = riskLocationValue.nearbyMonthlyAlerts.toString()
					tvCountryMonitoringsNumber.text = riskLocationValue.countryMonthlyMonitorings.toString()
					tvCountryAlertsNumber.text = riskLocationValue.countryMonthlyAlerts.toString()
				}
			}
			observeLiveData(userId) { userIdValue ->
				(binding!! as ViewRiskStatisticsBinding).apply {
					// The date label is filled from the userId stream.
					tvDate.text = userIdValue
				}
			}
		}
	}

	override fun onPrimaryValueChanged(value: Int) {
		(binding!! as ViewRiskStatisticsBinding).apply {
			// Primary value drives the bottom padding; the secondary callback below drives the top
			// padding.
			clRoot.updatePaddingBottom(value)
		}
	}

	override fun onSecondaryValueChanged(value: Int) {
		(binding!! as ViewRiskStatisticsBinding).apply {
			clRoot.updatePaddingTop(value)
		}
	}
}
