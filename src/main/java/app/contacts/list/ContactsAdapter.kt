/*
 * Drives a RecyclerView of contacts: server contacts first, then an optional single slot, then
 * device contacts. Every list lives in ContactsState and is read and changed under
 * synchronized(state); nested locking through helpers such as serverContacts and hasAddItem works
 * because JVM monitors are reentrant. Positions map to lists through getItemViewType and
 * toDeviceIndex, and stable ids come from one StableIdMap keyed by contactId, msisdn or a fixed
 * string. getFilter hands ListFilter a snapshot together with this adapter. showFiltered and
 * showAll set or clear the filtered lists, which take the place of the full ones while they are
 * set.
 */
package app.contacts.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.camera.StableIdMap
import e.a.c.util.Placeholder
import app.contacts.ui.filter.FilterAdapter
import app.contacts.ui.filter.ListFilter
import app.image.bitmap.ResourceHelper
import app.model2.DeviceContact
import app.model2.ServerContact
import app.ui.binding.ListItemAvatarBinding as ItemContactDeviceBinding
import app.ui.binding.ContactRowBinding as ItemContactServerBinding
import com.evtadex.sister.R
import com.evtadex.sister.component.LetterAvatarView
import java.security.InvalidParameterException

class ContactsAdapter(
    private val showNotInstalledShield: Boolean = false
) :
    RecyclerView.Adapter<ContactsAdapter.ContactHolder>(), Filterable, FilterAdapter<FilteredContact> {

    /**
     * Called with the tapped device contact from both its row and its check icon; the adapter
     * itself never changes the selection.
     */
    var onContactSelected: ((DeviceContact) -> Unit)? = null
    /**
     * While true, serverContacts reads as empty, so server rows disappear and device indices shift
     * down by their count.
     */
    var isFiltering = false
    /**
     * Hides the slot after the server contacts even when server contacts exist; see hasAddItem.
     */
    var hideAddItem = false
    /**
     * Set to the header's sync button each time a header view is inflated.
     */
    var syncButton: Button? = null

    /**
     * Maps string keys to the Long ids that getItemId returns.
     */
    private val stableIds = StableIdMap<String>()

    /**
     * Should be synchronized on "state" object
     */
    val state = ContactsState()

    init {
        setHasStableIds(true)
        // Requests ids for both fixed keys before any contact key is requested.
        stableIds.getId(HEADER_STABLE_ID)
        stableIds.getId(ADD_CONTACT_STABLE_ID)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContactHolder {
        return when (viewType) {
            TYPE_SERVER_CONTACT -> {
                ServerContactHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_contact_server, parent, false)
                )
            }
            TYPE_HEADER -> {
                ContactHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_contact_address_book_header, parent, false)
                        .apply {
                            syncButton = findViewById(R.id.btnSync)
                            with(syncButton!!) {
                                visibility = View.GONE
                                setOnClickListener {
                                }
                            }
                        }
                )
            }
            TYPE_ADD_CONTACT -> {
                AddContactHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_contact_add, parent, false)
                )
            }
            TYPE_DEVICE_CONTACT -> {
                DeviceContactHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_contact_device, parent, false)
                )
            }
            else -> {
                throw IllegalArgumentException("Bad viewType $viewType")
            }
        }
    }

    /**
     * The branch follows getItemViewType, so each holder cast matches what onCreateViewHolder
     * built for that type.
     */
    override fun onBindViewHolder(holder: ContactHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_SERVER_CONTACT -> {
                holder as ServerContactHolder
                val contact = serverContacts[position]

                with(holder.binding) {
                    avatarView.text = contact.name.text
                    LetterAvatarView.loadContactsAvatar(
                        avatarView,
                        contact.phones,
                        ResourceHelper.getDimensionPixelSize2(
                            R.dimen.contacts_server_contact_avatar_size
                        ), null
                    )
                    nameText.text = contact.name.text
                    checkIcon.visibility = if (contact.isMonitor) View.VISIBLE else View.GONE
                    // The shield shows only when this adapter enables it and hasAppInstalled is
                    // false or null.
                    micPermissionIndicator.visibility =
                        if (showNotInstalledShield && (contact.hasAppInstalled != true)) View.VISIBLE
                        else View.GONE
                    root.setOnClickListener {
                        // position is captured at bind time, so the click rebinds the position the
                        // row had when it was bound.
                        notifyItemChanged(position)
                    }
                }
            }

            TYPE_HEADER -> {
            }

            TYPE_DEVICE_CONTACT -> {
                holder as DeviceContactHolder
                // The index and the lookup run under one lock, so the list cannot change between
                // them.
                synchronized(state) {
                    val deviceContact = state.deviceContacts.visibleContacts[toDeviceIndex(position)]
                    bindDeviceContact(holder, deviceContact)
                }
            }

            TYPE_ADD_CONTACT -> {
                holder as AddContactHolder
                holder.rootView.setOnClickListener {
                    synchronized(state) {
                    }
                }
            }

            else -> {
                throw IllegalArgumentException("Bad viewType at position $position")
            }
        }
    }

    /**
     * The check icon shows a check when the contact's msisdn is in the selected set, and a plus
     * otherwise.
     */
    private fun bindDeviceContact(holder: DeviceContactHolder, deviceContact: DeviceContact) {
        with(holder.binding) {
            avatarView.text = deviceContact.name.text
            avatarView.showAvatarUrl(
                deviceContact.picture,
                ResourceHelper.getDimensionPixelSize2(
                    R.dimen.contacts_local_item_avatar_size
                )
            )
            nameText.text = deviceContact.name.text

            root.setOnClickListener {
                onContactSelected?.invoke(deviceContact)
            }
            checkIcon.setOnClickListener {
                onContactSelected?.invoke(deviceContact)
            }
            checkIcon.setImageResource(
                if (synchronized(state) { state.deviceContacts.selected.contains(deviceContact.msisdn) })
                    R.drawable.ic_contact_check else
                    R.drawable.ic_contact_plus
            )
        }
    }

    /**
     * Must agree with getItemViewType: the slot counts only when hasAddItem is true. Example: 4
     * server contacts, the slot shown and 10 visible device contacts give 15.
     */
    override fun getItemCount(): Int {
        return synchronized(state) {
            serverContacts.size + (if (hasAddItem()) 1 else 0) +
                    state.deviceContacts.visibleContacts.size + 0
        }
    }

    /**
     * Server rows are keyed by contactId and device rows by msisdn; the two fixed slots use
     * constant strings.
     */
    override fun getItemId(position: Int): Long {
        return when (getItemViewType(position)) {
            TYPE_SERVER_CONTACT -> stableIds.getId(
                synchronized(state) { serverContacts[position].contactId }
            )
            TYPE_DEVICE_CONTACT -> stableIds.getId(
                synchronized(state) {
                    state.deviceContacts.visibleContacts[toDeviceIndex(position)].msisdn
                }
            )
            TYPE_HEADER -> stableIds.getId(HEADER_STABLE_ID)
            TYPE_ADD_CONTACT -> stableIds.getId(ADD_CONTACT_STABLE_ID)
            else -> stableIds.getId(HEADER_STABLE_ID)
        }
    }

    /**
     * Example with 4 server contacts and hasAddItem true: positions 0 to 3 are server contacts, 4
     * is the header type, and 5 onward are device contacts.
     */
    override fun getItemViewType(position: Int): Int {
        val serverContactsCount = serverContacts.size
        return when {
            position < serverContactsCount -> TYPE_SERVER_CONTACT
            hasAddItem() && position == serverContactsCount + 0 -> TYPE_HEADER
            else -> TYPE_DEVICE_CONTACT
        }
    }

    /**
     * Takes the snapshot under the lock from the full server list and the unfiltered visible
     * device list, so filtering starts from the full lists rather than from an earlier result.
     */
    override fun getFilter(): Filter {
        return ListFilter(
            this,
            synchronized(state) {
                (state.serverContacts + state.deviceContacts.visible)
            }.map { FilteredContact(it) }
        )
    }

    /**
     * With both filtered lists cleared, serverContacts and visibleContacts fall back to the full
     * lists.
     */
    override fun showAll() {
        synchronized(state) {
            state.filteredServerContacts = null
            state.deviceContacts.filtered = null

            notifyDataSetChanged()
        }
    }

    override fun showFiltered(filteredContacts: List<FilteredContact>) {
        val server = ArrayList<ServerContact>(filteredContacts.size)
        val device = ArrayList<DeviceContact>(filteredContacts.size)
        // Splits the results back into the two lists by runtime type; any other contact type
        // throws.
        filteredContacts.forEach {
            when (it.contact) {
                is ServerContact -> server.add(it.contact)
                is DeviceContact -> device.add(it.contact)
                else -> throw IllegalArgumentException(
                    "Unexpected contact type ${FilteredContact.describeContact(it.contact)}"
                )
            }
        }
        // Both filtered lists are swapped in together under the lock, then the whole list is
        // refreshed.
        synchronized(state) {
            state.filteredServerContacts = server
            state.deviceContacts.filtered = device

            notifyDataSetChanged()
        }
    }

    /**
     * Appends to the sorted master list, then inserts each non-ignored contact into visible at its
     * sorted place. visible must stay sorted for binarySearch; rebuildVisibleContacts keeps that
     * true by building it from the sorted all list.
     */
    fun addDeviceContacts(contacts: List<DeviceContact>) {
        synchronized(state) {
            state.deviceContacts.all += contacts
            state.deviceContacts.all.sort()

            contacts.filter {
                !state.deviceContacts.ignored.contains(it.msisdn)
            }.forEach { newContact ->
                with(state.deviceContacts.visible) {
                    var i = binarySearch(newContact)
                    if (i >= 0) {
                        throw InvalidParameterException("Device contact should not be already inserted")
                    }
                    // binarySearch returns -(insertion point) - 1 for a missing element
                    i++
                    i *= -1
                    // Example: binarySearch returns -3, i++ gives -2, and the negation gives 2,
                    // the insertion point.
                    add(i, newContact)
                    // The adapter position counts the server rows and the optional slot before the
                    // device index, mirroring toDeviceIndex.
                    val adapterPosition = serverContacts.size + (if (hasAddItem()) 1 else 0) + i
                    // While a filter is active, the filtered list is what is shown, so the insert
                    // into visible is not announced.
                    if (state.deviceContacts.filtered != null) return@forEach
                    notifyItemRangeInserted(adapterPosition, 1)
                    // The previous row is rebound too, since it may have been the last device
                    // contact and so carried the bottom margin that ContactSpacingDecoration gives
                    // only to the last one.
                    if (adapterPosition > 0) {
                        notifyItemChanged(adapterPosition - 1)
                    }
                }
            }
        }
    }

    /**
     * Empty while isFiltering; otherwise the filtered list if one is set, else the full list.
     */
    val serverContacts: List<ServerContact>
        get() = synchronized(state) {
            if (isFiltering) {
                emptyList()
            } else {
                state.filteredServerContacts ?: state.serverContacts
            }
        }

    open class ContactHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView)

    private class ServerContactHolder(view: View) :
        ContactHolder(view) {
        val binding = ItemContactServerBinding.bind(view)
    }

    private class DeviceContactHolder(view: View) :
        ContactHolder(view) {
        val binding = ItemContactDeviceBinding.bind(view)
    }

    private class AddContactHolder(view: View) :
        ContactHolder(view)

    class ContactsState : Placeholder() {
        val serverContacts = ArrayList<ServerContact>()
        /**
         * Null while no filter is applied.
         */
        var filteredServerContacts: ArrayList<ServerContact>? = null
        val deviceContacts = DeviceContacts()
    }

    /**
     * all holds every device contact in sorted order. visible is all minus the ignored msisdns.
     * filtered, when set, replaces visible on screen. selected holds the msisdns of chosen
     * contacts.
     */
    data class DeviceContacts(
        val all: ArrayList<DeviceContact> = ArrayList(),
        val visible: ArrayList<DeviceContact> = ArrayList(),
        var filtered: ArrayList<DeviceContact>? = null,
        /**
         * Devices contact ids with matching server contact
         * Used to set visible contacts
         */
        val ignored: HashSet<String> = HashSet(),
        val selected: HashSet<String> = HashSet()
    ) {
        val visibleContacts: List<DeviceContact>
            get() = filtered ?: visible
    }

    /**
     * Reads the unfiltered server list, so the slot stays while a filter or isFiltering hides
     * every server row.
     */
    fun hasAddItem(): Boolean {
        return synchronized(state) { state.serverContacts.size > 0 && !hideAddItem }
    }

    fun getSelectedCount(): Int {
        return synchronized(state) { state.deviceContacts.selected.size }
    }

    fun clearSelection() {
        synchronized(state) {
            state.deviceContacts.selected.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Example: with 4 server contacts and the slot shown, adapter position 5 gives device index 0.
     */
    fun toDeviceIndex(index: Int) =
        index - serverContacts.size - (if (hasAddItem()) 1 else 0)

    /**
     * Ignores every device contact whose msisdn matches a phone of any server contact, then
     * rebuilds visible from all, keeping its sorted order. It sends no change notification, so
     * callers must refresh the list themselves.
     */
    fun rebuildVisibleContacts() {
        synchronized(state) {
            val ignoredIds = state.serverContacts.flatMap { serverContact ->
                serverContact.phones.map {
                    it.msisdn
                }
            }

            state.deviceContacts.ignored.clear()
            state.deviceContacts.ignored.addAll(ignoredIds)

            state.deviceContacts.visible.clear()
            state.deviceContacts.visible.addAll(
                state.deviceContacts.all.filterNot {
                    state.deviceContacts.ignored.contains(
                        it.msisdn
                    )
                }
            )
        }
    }

    /**
     * Finds the first visible device contact with the same msisdn and rebinds its row; nothing
     * happens if none matches.
     */
    fun scrollToDeviceContact(contact: DeviceContact) {
        synchronized(state) {
            for (i in 0 until state.deviceContacts.visibleContacts.size) {
                if (state.deviceContacts.visibleContacts[i].msisdn == contact.msisdn) {
                    notifyItemChanged(
                        i + serverContacts.size + (if (hasAddItem()) 1 else 0)
                    )
                    break
                }
            }
        }
    }

    /**
     * View types read by getItemViewType, the span lookup and the spacing decoration; the two
     * strings are the stable-id keys for the fixed slots.
     */
    companion object {
        const val TYPE_SERVER_CONTACT = 0
        const val TYPE_HEADER = 1
        const val TYPE_DEVICE_CONTACT = 2
        const val TYPE_ADD_CONTACT = 3

        private const val HEADER_STABLE_ID = "header_id"
        private const val ADD_CONTACT_STABLE_ID = "add_contact_id"
    }
}
