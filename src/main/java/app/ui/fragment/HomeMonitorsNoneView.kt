/*
 * Shows an empty-state screen for when no monitors are configured, with one button whose click
 * posts a HomeMonitorsNoneButtonEvent through the fragment view model's tracker. The click
 * listener is attached in onBeforeStop, not when the view is inflated, so clicks before that hook
 * runs do nothing.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.home.HomeBaseFragment
import app.home.ViewModelPresenter
import app.ui.binding.ViewHomeMonitorsNoneBinding
import app.ui.contract.ScreenView
import com.evtadex.sister.HomeMonitorsNoneButtonEvent

/**
 * Fragment responsible for displaying a message indicating absence of configured monitors.
 *
 */
class HomeMonitorsNoneView : BaseViewBindingFragment<ViewHomeMonitorsNoneBinding>(), ScreenView {

    private val viewName = "HomeMonitorsNoneViewImpl"

    /**
     * Lazily created view model scoped to this fragment; presenter returns this same instance, so
     * the tracker used on click belongs to it.
     */
    private val viewModelDelegate by viewModels<HomeBaseFragment>()

    override val presenter: ViewModelPresenter<*, *>
        get() = viewModelDelegate

    override val title = viewName

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewHomeMonitorsNoneBinding =
        ViewHomeMonitorsNoneBinding.inflate(inflater, container, false)

    override fun onBeforeStop() {

        // initialize clickable action
        binding.btnAddNow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // post event
                val tracker = viewModelDelegate.tracker
                val event = HomeMonitorsNoneButtonEvent()
                // The event is keyed by its class's simple name, so every click posts under the
                // same key.
                val key = HomeMonitorsNoneButtonEvent::class.java.simpleName
                tracker.post(key, event, false)
            }
        })
    }
}
