package app.home

import androidx.lifecycle.MutableLiveData
import app.image.bitmap.ResourceHelper
import app.camera.SharingHelper
import app.model2.ServerContact
import app.result.ErrorResult
import app.result.SuccessResult
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.ContactsSyncFragmentView
import app.ui.screen.Checkable
import app.usecase.FetchContactsCallback
import app.usecase.LoadServerContactsUseCase
import app.usecase.LocalAgendaSubscriber
import app.usecase.LocalAgendaUseCase
import app.usecase.ServerContactsTask
import com.evtadex.sister.R
import com.evtadex.sister.helper.PermissionHelper
import com.evtadex.sister.navigator.ViewPagerMenuNavigatorFragment

class ContactsSyncFragment : ViewModelPresenter<ContactsSyncFragmentView, Any>(), NavBarStateProvider, Checkable {
    private var contactsLiveData = MutableLiveData<List<ServerContact>>(emptyList())
    private val navBarState = ViewPagerMenuNavigatorFragment.createNavBarState(this, true)
    private val navigator: ServerContactsTask = injectUseCase(ContactsFetcherFactory)
    private val contactsSource: LoadServerContactsUseCase = injectUseCase(ContactsSourceFactory)
    private val contactsSyncJob: LocalAgendaUseCase = injectUseCase(ContactsSyncJobFactory)
    private val contactsNavigator: SharingHelper = inject(ContactsNavigatorFactory)
    private val permissionHelper: PermissionHelper = inject(PermissionHelperFactory)

    private fun updateContacts(contacts: List<ServerContact>) {
        contactsLiveData.value = contacts
        with(view!!.getInput()) {
            // Everything runs under the contactsState lock so clearing, refilling and sorting act
            // as one step. The filter is reset so a stale filtered list is not shown.
            synchronized(contactsState) {
                contactsState.serverContacts.clear()
                contactsState.filteredServerContacts = null
                // The first notify shows the emptied list before the new contacts are added.
                notifyDataSetChanged()
                contactsState.serverContacts.addAll(contacts)
                // Uses ServerContact's natural ordering.
                contactsState.serverContacts.sort()
                updateList()
                notifyDataSetChanged()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The agenda job is cancelled here and started again in onResume, so it only runs while
        // the screen is resumed.
        contactsSyncJob.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (permissionHelper.hasContactsPermission()) {
            // The phonebook result is applied only once. Agenda updates are ignored until that
            // first phonebook list has arrived.
            var firstLoad = true
            val callback = object: FetchContactsCallback {
                override fun onNewAgendaContacts(version: Int, contacts: Collection<ServerContact>) {
                    if (!firstLoad) {
                        updateContacts(contacts.toList())
                    }
                }

                override fun onNewPhonebookContacts(version: Int, contacts: Collection<ServerContact>) {
                    if (firstLoad) {
                        firstLoad = false
                        updateContacts(contacts.toList())
                    }
                }

                override fun onFetchError(exception: Exception, version: Int) {
                    view!!.showException(exception)
                }
            }
            contactsSyncJob.execute(callback, LocalAgendaSubscriber(contactsSyncJob))
        } else {
            // Without contacts permission no sync starts; only the title is set.
            view!!.setTitle(R.string.sync_contacts_title)
        }
        // Runs on both paths so the add button matches the current selection.
        updateAddButton()
    }

    fun updateAddButton() {
        val selected = view!!.getInput().getSelectedCount()
        // The count picks the plural form and fills the format, e.g. 3 selected gives the "3" form
        // with 3. Zero disables the button.
        view!!.setAddEnabled(
            enabled = selected > 0,
            title = ResourceHelper.getQuantityString(R.plurals.contacts_button_add_format, selected, selected))
    }

    override fun getNavBarState(): NavBarState = navBarState

    override fun isChecked(): Boolean =
        if (view!!.getInput().getSelectedCount() > 0) {
            view!!.getInput().clearSelection()
            updateAddButton()
            view!!.onLazyStart()
            view!!.hideSelectionBar()
            false
        } else {
            contactsSource.job.cancel()
            true
        }

    override fun onLazyStart() {
        super.onLazyStart()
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
