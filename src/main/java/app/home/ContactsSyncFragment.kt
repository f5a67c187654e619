/*
 * Runs the contact-sync screen. On lazy start it loads server contacts into the view's category
 * list, and on resume it streams phonebook contacts in when permission allows. It keeps the add
 * button's label in step with the selection count. Server and device contacts live in the
 * category's shared state object, which is locked while it is read or changed. The phonebook job
 * is cancelled on pause and started again on each resume.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import app.image.bitmap.ResourceHelper
import app.camera.SharingHelper
import app.model2.DeviceContact
import app.model2.ServerContact
import app.result.ErrorResult
import app.result.SuccessResult
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.WalkthroughView
import app.ui.screen.BaseScreen
import app.ui.screen.Checkable
import app.usecase.LoadServerContactsUseCase
import app.usecase.LoadContactsLambda
import app.usecase.LocalAgendaUseCase
import app.usecase.ServerContactsTask
import com.evtadex.sister.R
import com.evtadex.sister.helper.PermissionHelper
import com.evtadex.sister.navigator.ViewPagerMenuNavigatorFragment

class ContactsSyncFragment : ViewModelPresenter<WalkthroughView, BaseScreen>(), NavBarStateProvider, Checkable {
    /**
     * Starts as an empty list and is overwritten with each loaded server list.
     */
    private var contactsLiveData = MutableLiveData<List<ServerContact>>(emptyList())
    private val navBarState = ViewPagerMenuNavigatorFragment.createNavBarState(this, true)
    val navigator: ServerContactsTask = injectUseCase(ContactsFetcherFactory)
    private val contactsSource: LoadServerContactsUseCase = injectUseCase(ContactsSourceFactory)
    private val contactsSyncJob: LocalAgendaUseCase = injectUseCase(ContactsSyncJobFactory)
    val contactsNavigator: SharingHelper = inject(ContactsNavigatorFactory)
    private val permissionHelper: PermissionHelper = inject(PermissionHelperFactory)

    fun updateContacts(contacts: List<ServerContact>) {
        contactsLiveData.value = contacts
        with(view!!.category) {
            // Everything runs under the state lock so clearing, refilling and sorting act
            // as one step. The filter is reset so a stale filtered list is not shown.
            synchronized(state) {
                state.serverContacts.clear()
                state.filteredServerContacts = null
                notifyDataSetChanged()
                state.serverContacts.addAll(contacts)
                // sort() uses ServerContact's natural ordering, so the list is in that order
                // before the visible contacts are derived from it.
                state.serverContacts.sort()
                rebuildVisibleContacts()
                notifyDataSetChanged()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the phonebook job. onResume starts it again, so the phonebook is re-read on every
        // resume.
        contactsSyncJob.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (permissionHelper.hasContactsPermission()) {
            // Each phonebook contact is added once; a contact already listed from an earlier
            // resume is skipped.
            val callback = { contact: DeviceContact ->
                with(view!!.category) {
                    // Matching is by msisdn alone, so two phonebook entries that share a number
                    // produce one row.
                    if (synchronized(state) { state.deviceContacts.all.none { it.msisdn == contact.msisdn } }) {
                        addDeviceContacts(listOf(contact))
                    }
                }
            }
            contactsSyncJob.execute(callback, LoadContactsLambda(contactsSyncJob))
        } else {
            // Without contacts permission, no phonebook job starts and an error built from the
            // sync title string is shown instead.
            view!!.showErrorRes(R.string.sync_contacts_title)
        }
        updateAddButton()
    }

    fun updateAddButton() {
        // The count drives both the state and the plural label. With 3 selected, success is true
        // and the text is formatted with 3; with 0, success is false.
        val selected = view!!.category.getSelectedCount()
        view!!.showResult(
            success = selected > 0,
            text = ResourceHelper.getQuantityString(R.plurals.contacts_button_add_format, selected, selected))
    }

    override fun getNavBarState(): NavBarState = navBarState

    /**
     * With a selection, it clears the selection, refreshes the button, reloads the view and
     * returns false. With none, it cancels the server-contacts load and returns true.
     */
    override fun isChecked(): Boolean =
        if (view!!.category.getSelectedCount() > 0) {
            view!!.category.clearSelection()
            updateAddButton()
            view!!.loadData()
            view!!.onRetry()
            false
        } else {
            contactsSource.cancel()
            true
        }

    override fun onLazyStart() {
        super.onLazyStart()
        // On success the category list is replaced through updateContacts. On failure the
        // exception is shown and the list stays as it was.
        contactsSource.loadServerContacts(
            callback = {
                when (it) {
                    is SuccessResult -> updateContacts(it.value)
                    is ErrorResult -> view!!.showException(it.exception)
                }
            }
        )
    }
}
