package app.home

import androidx.lifecycle.LifecycleOwner
import app.camera.TimeFormatter
import app.data.live.DistinctLiveData
import app.format.DisplayFormatter
import app.model2.RemoteRiskInfo
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.ValueHolderView
import app.ui.fragment.RiskStatisticsFragment
import app.ui.screen.MapOverlayController
import com.evtadex.sister.helper.DeviceDisabledLogoutHelper

class RiskStatisticsPresenter : InputPresenter<RiskStatisticsFragment.Input, ValueHolderView<RiskStatisticsFragment.Input>,
        MapOverlayController>(), NavBarStateProvider, DeviceDisabledLogoutHost {

    override val navBarState = NavBarState.DEFAULT

    val riskTitle = DistinctLiveData<String?>()
    val riskDescription = DistinctLiveData<String?>()
    val riskLocation = DistinctLiveData<RemoteRiskInfo?>()
    val userId = DistinctLiveData<String?>()

    private val statisticsSource: DisplayFormatter = dependencyValue(RiskStatisticsPresenterFactory)
    private val deviceLogoutHelper = DeviceDisabledLogoutHelper(this)

    /**
     * Supplies the formatter behind statisticsSource. The container argument is unused, and each
     * call returns a new TimeFormatter.
     */
    private object RiskStatisticsPresenterFactory : (DependencyContainer) -> DisplayFormatter {

        override fun invoke(container: DependencyContainer): DisplayFormatter {
            return TimeFormatter()
        }
    }

    override fun refreshViewObservers2(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers2(viewLifecycleOwner)

        // view!! throws if this runs while no view is attached.
        deviceLogoutHelper.register(view!!.lifecycle, tracker)

        // Close the screen once the user is no longer premium
        observe(connectivityMonitor.store.premiumState) {
            if (!it.isPremium) {
                logger.info("RiskStatisticsPresenter", "Closing view due to non premium state refresh")
                // host!! throws if a non-premium state arrives while the presenter has no host.
                host!!.finish2()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        logger.debug("RiskStatisticsPresenter", "Got input arguments $input")
        // Copies the input stats into the live fields on every start, not just the first.
        riskTitle.value = input.riskStats.title
        riskDescription.value = input.riskStats.description
        riskLocation.value = input.riskStats.location
        // userId comes from the formatter's getName, not from the input.
        userId.value = statisticsSource.getName()
    }
}
