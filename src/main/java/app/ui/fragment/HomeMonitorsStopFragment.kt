/*
 * Shows a settings sheet with two buttons that only report the user's choice. Each click posts an
 * event object to the presenter's tracker, keyed by that event class's simple name and passing
 * false as the third argument.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.home.HomeBaseFragment
import app.ui.binding.SettingsSheetBinding
import app.ui.contract.ScreenView
import com.evtadex.sister.HomeMonitorsStopCancelStopEvent
import com.evtadex.sister.HomeMonitorsStopPerformStopEvent

class HomeMonitorsStopFragment : BaseViewBindingFragment<ViewBinding>(), ScreenView {

    override val presenter: HomeBaseFragment by viewModels()

    override val title: String = "HomeMonitorsStopViewImpl"

    override fun createBinding(viewInflater: LayoutInflater, parent: ViewGroup?): ViewBinding =
        SettingsSheetBinding.inflate(viewInflater, parent, false)

    override fun onBeforeStop() {
        (binding!! as SettingsSheetBinding).primaryButton.setOnClickListener {
            // The primary button posts the perform-stop event and the secondary button posts the
            // cancel-stop event; neither click changes anything on this screen.
            presenter.tracker.post(HomeMonitorsStopPerformStopEvent::class.java.simpleName, HomeMonitorsStopPerformStopEvent(), false)
        }

        (binding!! as SettingsSheetBinding).secondaryButton.setOnClickListener {
            presenter.tracker.post(HomeMonitorsStopCancelStopEvent::class.java.simpleName, HomeMonitorsStopCancelStopEvent(), false)
        }
    }
}
