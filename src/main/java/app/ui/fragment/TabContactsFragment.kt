/*
 * Lists online contacts in a RecyclerView through a ContactPickerAdapter with its header, checks
 * and status hidden. The ContactsSyncFragment2 view model also serves as the presenter.
 * onBeforeStop connects the adapter's observers, a filter-done callback and a selection listener
 * that opens contact editing, and it binds onlineContacts to the adapter. removeTextWatchers
 * clears the callback and the listener again.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.contacts.list.ContactPickerAdapter
import app.contacts.list.ContactsItemDecoration
import app.home.ContactsSyncFragment2
import app.model2.Contact
import app.model2.ServerContactId
import app.ui.binding.FramedListBinding
import app.ui.contract.ScreenView
import app.ui.screen.DialogHost
import com.evtadex.sister.R
import app.util.getScreenWidthPixels
import app.util.showFragment
import app.util.updatePaddingBottom

class TabContactsFragment :
    BaseViewBindingFragment<FramedListBinding>(), ScreenView {

    private val tabTag = "TabContactsViewImpl"

    override val title get() = tabTag

    /**
     * The inflated root is used both as the FrameLayout and as the plain root view, so a root of
     * another type fails the cast; a missing rvContacts throws a NullPointerException that names
     * the resource.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FramedListBinding {
        val v = inflater.inflate(R.layout.view_tab_contacts, container, false)
        val recyclerView = v.findViewById<RecyclerView>(R.id.rvContacts)
            ?: throw NullPointerException(
                "Missing required view with ID: " + v.resources.getResourceName(R.id.rvContacts)
            )
        return FramedListBinding(
            v as FrameLayout,
            v,
            recyclerView
        )
    }

    private val viewModel: ContactsSyncFragment2 by viewModelOf(ContactsSyncFragment2::class)

    private val adapter = ContactPickerAdapter().apply {
        headerHidden = true
        hideChecks = true
        hideStatus = true
    }

    override fun onViewBound(view: View) {
        binding.recyclerView.apply {
            layoutManager = this@TabContactsFragment.adapter.createLayoutManager(view.context)
            // The screen width in pixels is passed, together with the adapter, into the item
            // decoration.
            val size = getScreenWidthPixels()
            addItemDecoration(ContactsItemDecoration(this@TabContactsFragment.adapter, size))
            this.adapter = this@TabContactsFragment.adapter
        }
    }

    override fun removeTextWatchers() {
        super.removeTextWatchers()
        // Writes to onFilterDone are made while holding the adapter.state lock, the same lock
        // onBeforeStop takes, and the adapter is refreshed inside that lock.
        synchronized(adapter.state) {
            adapter.state.onFilterDone = null
            adapter.notifyDataSetChanged()
        }
        adapter.selectionListener = null
    }

    override fun onBeforeStop() {
        adapter.observe(ViewModelProvider(this), viewLifecycleOwner, null, null)
        synchronized(adapter.state) {
            // Once filtering completes, contacts sync opens if the contacts permission is granted;
            // otherwise the permission dialog is shown with false.
            adapter.state.onFilterDone = {
                val presenter = this@TabContactsFragment.presenter
                if (presenter.permissionHelper.hasContactsPermission()) {
                    presenter.openContactsSync()
                } else {
                    presenter.showContactsPermissionDialog(false)
                }
            }
            adapter.notifyDataSetChanged()
        }
        // Selecting a contact opens EditServerContactView with its contactId wrapped as a
        // ServerContactId under "arg_server_contact_id"; host!! throws if the presenter has no
        // host, and the cast fails if the host is not a DialogHost.
        adapter.selectionListener = { contact: Contact ->
            val presenter = this@TabContactsFragment.presenter
            val navigator = presenter.host!! as DialogHost
            val serverContactId = contact.contactId
            val fragment: Fragment = EditServerContactView()
            val bundle = Bundle()
            bundle.putSerializable("arg_server_contact_id", ServerContactId.of(serverContactId))
            fragment.arguments = bundle
            navigator.showFragment(fragment)
        }
        // Updates to onlineContacts are fed into the adapter's contactsObserver.
        observeState(stateHelper.onlineContacts, adapter.contactsObserver)
    }

    /**
     * The list's bottom padding follows the value it receives, so the last rows stay reachable.
     */
    override fun onPrimaryValueChanged(v: Int) {
        binding.recyclerView.updatePaddingBottom(v)
    }

    override val presenter: ContactsSyncFragment2
        get() = viewModel
}
