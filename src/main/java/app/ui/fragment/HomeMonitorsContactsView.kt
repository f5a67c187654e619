/*
 * Shows a contact list for choosing monitors, plus request and stop buttons whose visibility
 * follows the presenter's button state. The presenter is a MonitorSelectionFragment view model
 * owned by the parent fragment, so it can be shared with the parent's other children. When
 * selectedContact is set, a tap on a contact posts an add or remove event. Otherwise the tap
 * toggles monitors locally, and non-premium users keep at most the newly tapped one. onViewBound
 * must install the adapter before onBeforeStop reads it back through contactsAdapter to wire
 * observers and button listeners.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.cache.model.OnlineStatusContact
import app.ui.binding.ButtonListBinding
import app.ui.contract.ToggleView
import app.home.MonitorSelectionFragment
import app.contacts.list.ContactPickerAdapter
import app.contacts.list.ContactsItemDecoration
import app.util.getScreenWidthPixels
import com.evtadex.sister.HomeMonitorsContactsAddEvent
import com.evtadex.sister.HomeMonitorsContactsButtonEvent
import com.evtadex.sister.HomeMonitorsContactsRemoveEvent
import com.evtadex.sister.HomeMonitorsStopButtonEvent
import com.evtadex.sister.R

class HomeMonitorsContactsView :
    BaseViewBindingFragment<ButtonListBinding>(),
    ToggleView {
    override val title: String = "HomeMonitorsContactsViewImpl"
    /**
     * Using requireParentFragment as the owner makes the parent scope this view model instead of
     * this fragment.
     */
    override val presenter: MonitorSelectionFragment by viewModels<MonitorSelectionFragment>({
        requireParentFragment()
    })
    override fun createBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?
    ): ButtonListBinding {
        val view: View = layoutInflater.inflate(R.layout.view_home_monitors_contacts, parent, false)
        // missingId always holds the id of the lookup about to run, so the exception names the
        // first absent view. For example, if the request button exists but btnStopMonitoring does
        // not, the message names btnStopMonitoring.
        var missingId = R.id.btnRequestMonitoring
        val requestButton = view.findViewById<AppCompatButton>(R.id.btnRequestMonitoring)
        if (requestButton != null) {
            missingId = R.id.btnStopMonitoring
            val stopButton = view.findViewById<AppCompatButton>(R.id.btnStopMonitoring)
            if (stopButton != null) {
                missingId = R.id.rvContacts
                val recyclerView = view.findViewById<RecyclerView>(R.id.rvContacts)
                if (recyclerView != null) {
                    // This cast throws ClassCastException if the layout's root is not a
                    // ConstraintLayout.
                    return ButtonListBinding(
                        view as ConstraintLayout,
                        requestButton,
                        stopButton,
                        recyclerView
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewBound(view: View) {
        val adapter = ContactPickerAdapter()
        adapter.avatarStyle = ContactPickerAdapter.ListMode.Monitors
        adapter.headerHidden = true
        // There are two modes. With a selected contact, a tap only posts tracker events. Without
        // one, it edits the local monitor set and then calls refreshState.
        adapter.selectionListener = { contact: OnlineStatusContact ->
            if (presenter.selectedContact != null) {
                // Any user can post the removal of an existing monitor. Adding one needs premium;
                // otherwise the premium hint is shown and nothing is posted.
                if (contact.isMonitor) {
                    presenter.tracker
                        .post(HomeMonitorsContactsRemoveEvent::class.java.simpleName,
                            HomeMonitorsContactsRemoveEvent(contact), false
                        )
                } else {
                    val user =
                        presenter.contactsRepository.premiumState.value
                    // A null premium state counts as non-premium.
                    if (user != null && user.isPremium) {
                        presenter.tracker
                            .post(HomeMonitorsContactsAddEvent::class.java.simpleName,
                                HomeMonitorsContactsAddEvent(contact), false
                            )
                    } else {
                        presenter.showPremiumHint()
                    }
                }
            } else {
                val user =
                    presenter.contactsRepository.premiumState.value
                if (user != null && user.isPremium) { // premium users toggle the contact without clearing the others
                    presenter.toggleMonitor(contact)
                } else if (!contact.isMonitor) {
                    // the current monitors are deselected before the new one is selected
                    var aleadyMonitored = false
                    // This is computed before the clearing loop runs, so the hint reflects the
                    // monitors present at tap time.
                    for (c in presenter.contacts) {
                        if (c.isMonitor) {
                            aleadyMonitored = true
                            break
                        }
                    }
                    for (mon in presenter.contacts) {
                        if (mon.isMonitor) {
                            presenter.toggleMonitor(mon)
                        }
                    }
                    // For example, a non-premium user has A as a monitor and taps B. The code
                    // calls toggleMonitor(A), then toggleMonitor(B), then shows the hint because
                    // aleadyMonitored is true. If there was no monitor before, B is toggled and no
                    // hint appears.
                    presenter.toggleMonitor(contact)
                    if (aleadyMonitored) {
                        presenter.showPremiumHint()
                    }
                } else {
                    // A contact that is already a monitor is simply toggled, for non-premium users
                    // too.
                    presenter.toggleMonitor(contact)
                }
                // Only the local-toggle path calls refreshState; the event-posting path above does
                // not.
                presenter.refreshState()
            }
        }
        val rvContacts = binding.recyclerView
        rvContacts.layoutManager = adapter.createLayoutManager(view.context)
        rvContacts.addItemDecoration(
            ContactsItemDecoration(
                adapter,
                getScreenWidthPixels()
            )
        )
        rvContacts.adapter = adapter
        // Setting itemAnimator to null turns off RecyclerView's item animations, so toggled rows
        // redraw in place.
        rvContacts.itemAnimator = null
        observeLiveData(
            presenter.buttonState
        ) { action: MonitorSelectionFragment.ButtonState ->
            if (action.enabled) {
                binding.firstButton.visibility = View.GONE
                binding.secondButton.visibility = View.VISIBLE
            } else {
                binding.secondButton.visibility = View.GONE
                if (action.label != null) {
                    binding.firstButton.visibility = View.VISIBLE
                    binding.firstButton.text = action.label
                } else {
                    binding.firstButton.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onBeforeStop() {
        // contactsAdapter throws here if onViewBound has not yet set the RecyclerView's adapter.
        contactsAdapter.observe(
            ViewModelProvider(requireParentFragment()),
            viewLifecycleOwner,
            null,
            presenter.serverContacts
        )
        observeState(presenter.onlineContacts, contactsAdapter.contactsObserver)
        // Both buttons share the same listener class; the ButtonKind argument selects which event
        // a click posts.
        binding.firstButton.setOnClickListener(ButtonClickListener(
            ButtonClickListener.ButtonKind.REQUEST_MONITORING,
            this
        ))
        binding.secondButton.setOnClickListener(ButtonClickListener(
            ButtonClickListener.ButtonKind.STOP_MONITORING,
            this
        ))
    }

    /**
     * Reads the adapter back from the RecyclerView. The cast fails while no adapter is set.
     */
    val contactsAdapter: ContactPickerAdapter
        get() = binding.recyclerView.adapter as ContactPickerAdapter

    override fun setSwitchChecked(checked: Boolean) {
        binding.recyclerView.visibility = if (checked) View.VISIBLE else View.GONE
    }

    class ButtonClickListener(
        private val kind: ButtonKind,
        private val view: HomeMonitorsContactsView
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (kind == ButtonKind.REQUEST_MONITORING) {
                val presenter = view.presenter
                // The request event carries only the contacts whose isMonitor is set at click
                // time. For example, of A (monitor), B and C (monitor), it sends [A, C].
                presenter.tracker.post(
                    HomeMonitorsContactsButtonEvent::class.java.simpleName,
                    HomeMonitorsContactsButtonEvent(
                        presenter.contacts.filter { c: OnlineStatusContact -> c.isMonitor }
                    ), false
                )
            } else {
                view.presenter.tracker.post(HomeMonitorsStopButtonEvent::class.java.simpleName, HomeMonitorsStopButtonEvent(), false)
            }
        }

        enum class ButtonKind {
            REQUEST_MONITORING, STOP_MONITORING
        }
    }
}
