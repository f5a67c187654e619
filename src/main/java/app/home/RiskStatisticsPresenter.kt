/*
 * A presenter for the risk statistics screen. On start it copies the input's risk stats into live
 * data for the view, and userId comes from the statistics source. Each time view observers are
 * refreshed, it registers the device logout helper and watches the premium state, closing the host
 * once the user is no longer premium. refreshViewObservers needs an attached view, and the premium
 * check needs a host.
 */
package app.home

import androidx.lifecycle.LifecycleOwner
import app.camera.TimeFormatter
import app.data.live.DistinctLiveData
import app.container.DependencyContainer
import e.a.c.util.RemoteDataSource as DisplayFormatter
import app.model2.RemoteRiskInfo
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.ValueHolderView
import app.ui.fragment.RiskStatisticsFragment
import app.ui.screen.MapOverlayController
import com.evtadex.sister.helper.DeviceDisabledLogoutHelper

class RiskStatisticsPresenter : InputPresenter<RiskStatisticsFragment.Input, ValueHolderView<RiskStatisticsFragment.Input>,
        MapOverlayController>(), NavBarStateProvider, HostContext {

    override fun getNavBarState() = NavBarState.DEFAULT

    val riskTitle = DistinctLiveData<String>()
    val riskDescription = DistinctLiveData<String>()
    val riskLocation = DistinctLiveData<RemoteRiskInfo>()
    val userId = DistinctLiveData<String>()

    /**
     * The private factory supplies a TimeFormatter as this source.
     */
    private val statisticsSource: DisplayFormatter = useCaseValue(RiskStatisticsPresenterFactory)
    /**
     * The helper is given this presenter as its host context.
     */
    private val deviceLogoutHelper = DeviceDisabledLogoutHelper(this)

    private object RiskStatisticsPresenterFactory : (DependencyContainer) -> DisplayFormatter {

        override fun invoke(container: DependencyContainer): DisplayFormatter {
            return TimeFormatter()
        }
    }

    override fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers(viewLifecycleOwner)

        // view!! throws if the view is gone, so this must run only while a view lifecycle exists.
        deviceLogoutHelper.register(view!!.lifecycle, tracker)

        // Close the screen once the user is no longer premium
        connectivityMonitor.places.premiumState.observe {
            // Every emission without premium finishes the host, and host!! throws if none is
            // attached.
            if (!it.isPremium) {
                logger.info("RiskStatisticsPresenter", "Closing view due to non premium state refresh")
                host!!.finish2()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        logger.debug("RiskStatisticsPresenter", "Got input arguments $input")
        // Title and description come from the stats' address and country, and the location is the
        // raw risk info.
        riskTitle.value = input.riskStats.address
        riskDescription.value = input.riskStats.country
        riskLocation.value = input.riskStats.info
        // userId is filled with the source's getCurrentDate value, not with data from the input.
        userId.value = statisticsSource.getCurrentDate()
    }
}
