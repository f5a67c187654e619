package app.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.model2.Monitoring
import app.ui.contract.LocationView
import app.ui.screen.BaseScreen

/**
 * Presenter of the home "modify" card (HomeMonitorsModifyView): keeps the current monitoring,
 * whose contact list the card adds the shown contact to or removes it from.
 */
class ContactDetailsFragment : ViewModelPresenter<LocationView, BaseScreen>() {

    /** The user's running monitoring, or null when there is none. */
    var selectedContact: Monitoring? = null

    override fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers(viewLifecycleOwner)
        observeNullable(connectivityMonitor.client, Observer<Monitoring> { selectedContact = it })
    }
}
