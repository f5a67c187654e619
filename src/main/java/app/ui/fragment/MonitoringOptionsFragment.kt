/*
 * Builds the monitoring options sheet, whose rows forward clicks to the fragment-scoped presenter.
 * Depending on the presenter's state, a click either starts a use case with a callback or opens a
 * premium dialog or another fragment through the host cast to DialogHost. Listeners and LiveData
 * observers are registered together in onBeforeStop; the observers update the first row's title,
 * visibility and enabled state, and highlight the selected map mode. The binding is typed as a
 * plain ViewBinding and is cast to ViewMonitoringOptionsBinding at each use.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.domain.Logger2
import app.extensions.exhaustive
import app.extensions.newMinutesFragment
import app.extensions.putChannelBlock
import app.extensions.setSelectableItemBackground
import app.util.showFragment
import app.util.updatePaddingBottom
import app.home.MonitoringOptionsFragment as MonitoringOptionsPresenter
import app.home.PinSuccessCallback
import app.home.RiskStatsResultHandler
import app.home.ShowRequestLambda
import app.model2.PreciseSeconds
import app.model2.RiskStats
import app.ui.binding.ViewMonitoringOptionsBinding
import app.ui.components.PremiumDialogFragment
import app.ui.contract.ScreenView
import app.ui.screen.DialogHost
import app.usecase.GetRiskStatsTask
import app.usecase.SetHeatMapOptionTask
import com.evtadex.sister.R
import unnamed.HeatmapToggleHandler

class MonitoringOptionsFragment : BaseViewBindingFragment<ViewBinding>(),
    ScreenView {

    /**
     * Returned unchanged as the screen title.
     */
    private val viewName = "MonitoringOptionsViewImpl"

    override val title: String
        get() = viewName

    /**
     * Scoped to this fragment by viewModels(), and also exposed as presenter further down.
     */
    private val viewModel: MonitoringOptionsPresenter by viewModels()

    /**
     * Inflated with attachToParent false; the broader return type is why every later access casts
     * the binding.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding = ViewMonitoringOptionsBinding.inflate(inflater, container, false)

    override fun onBeforeStop() {
        with(binding as ViewMonitoringOptionsBinding) {
            clVariableOption.setOnClickListener {
                val presenter = presenter
                // The double-bang and the cast throw if the host is null or is not a DialogHost.
                val router = presenter.host!! as DialogHost
                val options = presenter.currentOptions
                val fragment: Fragment
                // With a destination set, the time picker opens, and a missing end time is only
                // logged. Without a destination, destination selection opens instead.
                if (options?.destination != null) {
                    if (options.endTime == null) {
                        presenter.logger.log(Logger2.OPEN_MONITORING_WITHOUT_ETA)
                    }
                    // remaining time is kept in milliseconds
                    val seconds = presenter.currentOptions?.remainingMillis?.let { PreciseSeconds(it / 1000.0) }
                    // The division turns milliseconds into fractional seconds, so 90500 ms gives
                    // PreciseSeconds(90.5). Null remainingMillis passes null seconds.
                    fragment = newMinutesFragment(true, seconds)
                } else {
                    presenter.logger.log(Logger2.OPEN_DESTINATION_SELECTION)
                    fragment = MonitoringDestinationFragment()
                    fragment.arguments = Bundle().apply {
                        putBoolean("arg_is_showing_back_arrow", true)
                    }
                }
                // Both branches push onto the same back stack name, so either screen belongs to
                // one monitoring flow entry.
                router.showFragment(fragment, "back_stack_monitoring_flow")
            }

            clTypeSecurity.setOnClickListener {
                val presenter = presenter

                // When wasSearching is true, the heatmap option is written directly. Otherwise a
                // premium dialog is shown, and its button channel wraps a second
                // HeatmapToggleHandler built with a different first argument.
                if (presenter.wasSearching) {
                    val useCase = presenter.tripStore
                    val callback = HeatmapToggleHandler(0, presenter)
                    useCase.execute(callback, SetHeatMapOptionTask(useCase, true))
                } else {
                    val buttonAction = presenter.createNonDialogChannel(HeatmapToggleHandler(1, presenter))
                    val dialog = PremiumDialogFragment()
                    dialog.arguments = Bundle().apply {
                        putInt("body_id", R.string.premium_heatmaps_ad_message)
                        putInt("button_id", R.string.premium_ad_button)
                        putChannelBlock("button_action", buttonAction)
                    }
                    // Shown under an empty tag in the child manager of presenter.view, which must
                    // be non-null here.
                    dialog.show(presenter.view!!.childFragmentManager, "")
                }
            }

            clTypeStandard.setOnClickListener {
                val presenter = presenter
                val useCase = presenter.tripStore
                val callback = PinSuccessCallback(presenter)
                // Unlike the heatmap row, the standard option is written with false and has no
                // wasSearching gate.
                useCase.execute(callback, SetHeatMapOptionTask(useCase, false))
            }

            clBigDataOption.setOnClickListener {
                val presenter = presenter
                presenter.logger.log(Logger2.OPEN_RISK_STATISTICS)
                // Uses the same wasSearching gate as the heatmap row, and the stats request also
                // needs a last known position.
                if (presenter.wasSearching) {
                    if (presenter.currentLocation?.lastPosition != null) {
                        val useCase = presenter.riskStatsUseCase
                        presenter.attachUseCase(useCase)
                        // These assertions depend on the null check just above still holding when
                        // currentLocation is read again.
                        val geoPoint = presenter.currentLocation!!.lastPosition!!
                        val callback = RiskStatsResultHandler(presenter)
                        useCase.execute(callback, GetRiskStatsTask(useCase, geoPoint))
                    } else {
                        // Passing null makes showRiskStatistics show the no-location error rather
                        // than a stats screen.
                        presenter.view!!.showRiskStatistics(null)
                    }
                } else {
                    val buttonAction = presenter.createNonDialogChannel(ShowRequestLambda(presenter))
                    val dialog = PremiumDialogFragment()
                    dialog.arguments = Bundle().apply {
                        putInt("body_id", R.string.premium_risk_statistics_ad_message)
                        putInt("button_id", R.string.premium_ad_button)
                        putChannelBlock("button_action", buttonAction)
                    }
                    dialog.show(presenter.view!!.childFragmentManager, "")
                }
            }
        }

        // titleRes carries a string resource id, which is resolved through the current context.
        observeLiveData(presenter.titleRes) {
            (binding as ViewMonitoringOptionsBinding).tvVariableOption.text = requireContext().getString(it)
        }

        observeLiveData(presenter.showDestinationHint) {
            (binding as ViewMonitoringOptionsBinding).clVariableOption.visibility = if (it) View.VISIBLE else View.GONE
        }

        // In the empty state, the row is dimmed to 24 percent opacity and disabled, so its click
        // listener cannot fire.
        observeLiveData(presenter.showEmptyState) {
            (binding as ViewMonitoringOptionsBinding).clVariableOption.alpha = if (it) 0.24f else 1f
            (binding as ViewMonitoringOptionsBinding).clVariableOption.isEnabled = !it
        }

        observeLiveData(presenter.sheetMode) {
            with(binding as ViewMonitoringOptionsBinding) {
                // The exhaustive call turns this when into an expression that must cover every
                // SheetMode. The selected row gets the highlight colour and the other row gets
                // back the selectable background.
                when (it) {
                    MonitoringOptionsPresenter.SheetMode.NORMAL -> {
                        clTypeStandard.setBackgroundColor(requireContext().getColor(R.color.heatmap_option_selected))
                        clTypeSecurity.setSelectableItemBackground()
                    }
                    MonitoringOptionsPresenter.SheetMode.HEATMAP -> {
                        clTypeStandard.setSelectableItemBackground()
                        clTypeSecurity.setBackgroundColor(requireContext().getColor(R.color.heatmap_option_selected))
                    }
                }.exhaustive
            }
        }
    }

    /** Opens the risk statistics of [stats]; without them (no known position) it says so. */
    fun showRiskStatistics(stats: RiskStats?) {
        // A null value means no stats were fetched, for instance when no position was known.
        if (stats == null) {
            showErrorRes(R.string.risk_statistics_no_location)
        } else {
            (presenter.host!! as DialogHost).showFragment(RiskStatisticsFragment().apply {
                // RiskStats is passed as a Serializable under arg_stats.
                arguments = Bundle().apply { putSerializable("arg_stats", stats) }
            })
        }
    }

    /**
     * The incoming value becomes the scroll content's bottom padding.
     */
    override fun onPrimaryValueChanged(value: Int) {
        (binding as ViewMonitoringOptionsBinding).nsvContent.updatePaddingBottom(value)
    }

    /**
     * The incoming value sets the top guideline's offset from the start edge, in pixels.
     */
    override fun onSecondaryValueChanged(value: Int) {
        (binding as ViewMonitoringOptionsBinding).gTopInset.setGuidelineBegin(value)
    }

    override val presenter: MonitoringOptionsPresenter
        get() = viewModel

    companion object {
        const val DEFAULT_OPTION = 0
    }

}
