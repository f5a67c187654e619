package app.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.cache.model.OnlineStatusContact
import app.cache.model.ServerContactWithMonitoring
import app.data.live.DistinctLiveData
import app.model2.DeviceContact
import app.model2.Monitoring
import app.ui.contract.ToggleView
import app.ui.screen.BaseScreen
import com.evtadex.sister.HomeMonitorsContactsGoPremiumEvent
import com.evtadex.sister.R

/**
 * Presenter of the home monitors card (HomeMonitorsContactsView): the user's contacts with their
 * online state, which of them watch the next journey, and the card's button.
 */
class MonitorSelectionFragment : ViewModelPresenter<ToggleView, BaseScreen>() {

    /**
     * enabled: a monitoring runs, so the stop button shows; otherwise label is the start button's
     * text, or null while no contact is chosen.
     */
    class ButtonState(val enabled: Boolean, val label: String?)

    val onlineContacts = inject { it.onlineContactsComponent.value }
    val contactsRepository = inject { it.placeComponent }
    /** The monitors card lists server contacts only. */
    val serverContacts: LiveData<List<DeviceContact>>? = null
    val buttonState = DistinctLiveData<ButtonState>()

    /** The user's running monitoring, or null when there is none. */
    var selectedContact: Monitoring? = null

    val contacts: List<OnlineStatusContact>
        get() = onlineContacts.liveData.value?.data ?: emptyList()

    override fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers(viewLifecycleOwner)
        observeNullable(connectivityMonitor.client, Observer<Monitoring> {
            selectedContact = it
            refreshState()
        })
        onlineContacts.observeState(Observer<List<OnlineStatusContact>> { refreshState() })
    }

    /** Adds the contact to the journey's monitors or takes it out, and shows the new list. */
    fun toggleMonitor(contact: OnlineStatusContact) {
        val serverContact = (contact as ServerContactWithMonitoring).serverContact
        serverContact.isMonitor = !serverContact.isMonitor
        onlineContacts.setData(ArrayList(contacts))
    }

    fun showPremiumHint() {
        tracker.post(HomeMonitorsContactsGoPremiumEvent::class.java.simpleName, HomeMonitorsContactsGoPremiumEvent(), false)
    }

    fun refreshState() {
        buttonState.value = ButtonState(
            selectedContact != null,
            if (contacts.any { it.isMonitor }) getString(R.string.widget_monitoring_button_start) else null
        )
    }
}
