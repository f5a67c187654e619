/*
 * Shows the tutorial's contacts list with monitor-style avatars and no header, fed from the
 * tutorials data of a presenter that lives in the parent fragment. On bind, it posts its
 * stop-monitoring button on the event bus for other fragments and subscribes to a refresh event
 * that re-lays-out the list. The adapter starts observing the data in onBeforeStop, and the bus
 * registration is removed in onDestroyView.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.evtadex.sister.TutorialHackAccessViewsCrossFragments
import com.evtadex.sister.TutorialHackRefreshMonitorsHeight
import app.container.ServiceLocator
import app.contacts.list.ContactsItemDecoration
import app.contacts.list.ContactPickerAdapter as LiveContactsAdapter
import app.home.TutorialListPresenter
import app.home.ViewModelPresenter
import app.ui.binding.ViewTutorialFakeContactsBinding
import app.ui.contract.ToggleView

class TutorialFakeContactsFragment : BaseViewBindingFragment<ViewTutorialFakeContactsBinding>(), ToggleView {
    /**
     * Scoped to the parent fragment, so this fragment shares the same TutorialListPresenter
     * instance with it.
     */
    private val viewModel: TutorialListPresenter by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    private val eventBus = ServiceLocator.eventBus()

    override val presenter: ViewModelPresenter<*, *> get() {
        return viewModel
    }

    override val title = "TutorialFakeContactsViewImpl"



    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewTutorialFakeContactsBinding {
        return ViewTutorialFakeContactsBinding.inflate(inflater, container, false)
    }

    override fun onViewBound(view: View) {
        val adapter = LiveContactsAdapter()
        adapter.headerHidden = true
        adapter.avatarStyle = LiveContactsAdapter.ListMode.Monitors
        binding.rvContacts.let {
            val layoutManager = adapter.createLayoutManager(view.context)
            it.layoutManager = layoutManager
            val decoration = ContactsItemDecoration(adapter, null)
            it.addItemDecoration(decoration)
            it.adapter = adapter
        }

        // The final false argument is passed as given; the button reference lets other fragments
        // reach this view.
        eventBus.post(TutorialHackAccessViewsCrossFragments::class.java.simpleName, TutorialHackAccessViewsCrossFragments(binding.btnStopMonitoring), false)

        // Forces the list to re-measure when another fragment signals a height refresh.
        eventBus.subscribe<TutorialHackRefreshMonitorsHeight>(this, TutorialHackRefreshMonitorsHeight::class.java.simpleName) { _ ->
            binding.rvContacts.requestLayout()
        }
    }

    override fun onBeforeStop() {
        (binding.rvContacts.adapter as LiveContactsAdapter).observe(ViewModelProvider(requireParentFragment()), viewLifecycleOwner, viewModel.tutorials, null)
    }

    override fun setSwitchChecked(isChecked: Boolean) {
        // Only the list is toggled; the stop-monitoring button keeps its visibility.
        binding.rvContacts.visibility = if (isChecked) View.VISIBLE else View.GONE
    }


    override fun onDestroyView() {
        // Dropping the subscription here keeps the refresh callback from touching the binding
        // after the view is gone.
        eventBus.unregister(this)
        super.onDestroyView()
    }

}
