/*
 * Feeds a RecyclerView grid of contacts: server contacts and an optional add tile come first, then
 * a header row and the phone's own contacts below it. Server lists arrive through applyContacts,
 * which rebuilds everything and recomputes which device numbers to hide because a server contact
 * already has them. Device lists arrive through observe and are spliced in one row at a time by
 * addDeviceContacts. All lists live in one ContactsState whose monitor guards every read and
 * write, and each position-to-item mapping uses the same three counts: server rows, add tile and
 * header. observe must run before any device row is bound, since it sets the selection state those
 * rows read.
 */
package app.contacts.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.model.OnlineStatusContact
import app.camera.AvatarColorPicker
import app.camera.StableIdMap
import app.image.bitmap.ResourceHelper
import app.home.FakeOnlineServerContact
import app.contacts.ui.filter.FilterAdapter
import app.contacts.ui.filter.ListFilter
import e.a.c.util.Placeholder as BaseState
import app.ui.binding.ListItemAvatarBinding as ItemContactDeviceBinding
import app.ui.binding.ContactRowBinding as ItemContactServerBinding
import app.model2.DeviceContact
import com.evtadex.sister.R
import com.evtadex.sister.component.LetterAvatarView
import java.security.InvalidParameterException

/**
 * Contact list adapter:
 *
 * filter feature requires for contact model object be [OnlineStatusContact] or [DeviceContact].
 * Other contact types make the filter throw.
 */
class ContactPickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, FilterAdapter<FilteredContact> {
    /**
     * Every list the adapter shows lives here, and the object doubles as the lock; nested
     * synchronized blocks on it, such as the device observer calling addDeviceContacts, work
     * because JVM monitors are reentrant.
     */
    val state = ContactsState()

    //
    // Public interface
    //

    /*
     * UI Customization
     *
     */

    var headerHidden = false

    /**
     * When true, the check icon stays hidden on server rows even for contacts marked as monitors.
     */
    var hideChecks = false

    /**
     * When true, both the online indicator and the location access indicator stay hidden on server
     * rows.
     */
    var hideStatus = false

    /**
     * Picks the avatar colour pair for server rows; while null no colours are set, so a recycled
     * avatar keeps the colours it already had.
     */
    var avatarStyle: ListMode? = null

    /**
     * Points at the button of the most recently inflated header, which starts hidden and sends its
     * clicks to a CallbackClickListener for this adapter.
     */
    private var syncButton: Button? = null

    //
    // Selection callback
    //

    /**
     * Get notified when user selects a contact.
     */
    var selectionListener: ((OnlineStatusContact) -> Unit)? = null

    //
    // LiveData observing
    //

    private val stableIds = StableIdMap<String>()

    /**
     * Passes each server list straight to applyContacts, for callers that wire up an observer
     * themselves instead of through observe.
     */
    val contactsObserver = ContactsCallbackObserver {
        applyContacts(it)
    }

    init {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged by key rather than by
        // position.
        setHasStableIds(true)

        // The two fixed row keys are registered before any contact key reaches the map.
        stableIds.getId(DISPLAY_HEADER)
        stableIds.getId(DISPLAY_ADD)
    }

    /**
     * Adds a batch of device contacts to the full list and inserts each one not hidden by a server
     * number into the sorted visible list, notifying one row per insert. visible must already be
     * sorted for binarySearch to give a valid insertion point; a contact equal to one already
     * visible, including a repeat within the same batch, throws.
     */
    fun addDeviceContacts(devices: List<DeviceContact>) {
        synchronized(state) {
            with(state.deviceContacts) {
                all += devices
                // all is kept sorted so that refreshVisibleList, which filters it in order,
                // rebuilds visible already sorted.
                all.sort()

                // Filter numbers which are on server anyway
                val newDeviceContacts = ArrayList(devices.filter { !ignored.contains(it.msisdn) })
                for (contact in newDeviceContacts) {
                    val index = visible.binarySearch(contact)
                    if (index >= 0) throw InvalidParameterException("Device contact should not be already inserted")

                    // binarySearch returns minus the insertion point minus one when the item is
                    // absent, so -3 means insert at index 2.
                    val insertIndex = -(index + 1)
                    visible.add(insertIndex, contact)

                    // Adapter position of the new row counts the server rows, the add item and the
                    // header row before it. With 4 server contacts, no add item and the header
                    // shown, insert index 2 lands at position 7.
                    val placeIndex = insertIndex + contacts.size + (if (shouldShowHeader()) 1 else 0) + if (shouldShowAdd()) 1 else 0
                    notifyItemRangeInserted(placeIndex, 1)

                    // Refresh the item before the inserted one as well
                    if (placeIndex > 0) notifyItemChanged(placeIndex - 1)
                }
            }
        }
    }

    /**
     * Connects the adapter to its data sources; the selection state comes from the provider, so
     * every adapter using the same provider shares one set of selected numbers. Either source may
     * be null and is then not observed.
     */
    fun observe(
        viewModelProvider: ViewModelProvider,
        lifecycleOwner: LifecycleOwner,
        server: LiveData<List<OnlineStatusContact>>?,
        devices: LiveData<List<DeviceContact>>?
    ) {
        synchronized(state) {
            // This has to happen before bindDeviceItem runs, since selected is lateinit and
            // reading it earlier throws.
            state.deviceContacts.selected = viewModelProvider[SelectionState::class.java]
        }

        if (server != null) {
            server.observe(lifecycleOwner, object : Observer<List<OnlineStatusContact>> {
                override fun onChanged(t: List<OnlineStatusContact>?) {
                    applyContacts(t!!)
                }
            })
        }

        if (devices != null) {
            devices.observe(lifecycleOwner, object : Observer<List<DeviceContact>> {
                override fun onChanged(t: List<DeviceContact>?) {
                    synchronized(state) {
                        val displayed = state.deviceContacts
                        // The old row count is taken before the lists are cleared, because the
                        // removal notice needs it.
                        val oldSize = displayed.displayed.size
                        // Any active device filter is dropped so the new device list shows in
                        // full.
                        displayed.filtered = null
                        state.deviceContacts.visible.clear()
                        state.deviceContacts.all.clear()

                        // Valid in case that device contact list is last in sequence of lists
                        // adding entries, after server online contacts.
                        if (oldSize > 0) {
                            // Assume list end in UI
                            val oldStart = contacts.size + (if (shouldShowHeader()) 1 else 0) + if (shouldShowAdd()) 1 else 0

                            // With 4 server rows, the header shown, no add tile and 5 old device
                            // rows, this removes positions 5 through 9.
                            notifyItemRangeRemoved(oldStart, oldSize)
                        }
                        // Reinserting through addDeviceContacts also drops numbers in ignored,
                        // which refreshVisibleList last filled from the server contacts.
                        addDeviceContacts(t!!)
                    }
                }
            })
        }
    }

    /**
     * Server rows currently shown: the filter result when one is set, else the full sorted list.
     */
    private val contacts: List<OnlineStatusContact>
        get() = synchronized(state) { state.filteredContacts ?: state.allContacts }

    /**
     * Sums header, server rows, add tile and displayed device rows; getItemViewType places the
     * same parts in the order server, add, header, device.
     */
    override fun getItemCount(): Int =
        synchronized(state) {
            (if (shouldShowHeader()) 1 else 0) +
                    contacts.size +
                    (if (shouldShowAdd()) 1 else 0) +
                    state.deviceContacts.displayed.size
        }

    //
    // Filter support
    //

    override fun getFilter(): Filter {
        // The filter searches server contacts plus visible device contacts, so device contacts
        // hidden behind a server number stay out of the search. The snapshot is taken when
        // getFilter is called.
        return ListFilter(
            this,
            synchronized(state) { state.allContacts + state.deviceContacts.visible }.map {
                FilteredContact(it)
            })
    }

    //
    // Adapter API
    //

    override fun getItemId(position: Int): Long =
        stableIds.getId(
            when (getItemViewType(position)) {
                TYPE_HEADER -> DISPLAY_HEADER
                // Server rows are keyed by contactId and device rows by msisdn; the header and add
                // rows use the fixed keys from the companion.
                TYPE_SERVER -> synchronized(state) { contacts[position].contactId }
                TYPE_DEVICE -> synchronized(state) {
                    state.deviceContacts.displayed[toDeviceIndex(position)].msisdn
                }
                else -> DISPLAY_ADD
            }
        )

    /**
     * Rows run server contacts, add tile, header, device contacts. With 4 server contacts and both
     * add tile and header shown, positions 0 to 3 are server, 4 is add, 5 is header and 6 onward
     * are device rows.
     */
    override fun getItemViewType(position: Int): Int = contacts.size.let { serverCount ->

        val isAdd = shouldShowAdd()

        when {
            position < serverCount -> TYPE_SERVER
            position == serverCount && isAdd -> TYPE_ADD
            // When the header is hidden, the first device row takes the position the header would
            // have had.
            shouldShowHeader() && position == serverCount + if (isAdd) 1 else 0 -> TYPE_HEADER
            else -> TYPE_DEVICE
        }
    }

    /**
     * The header needs at least one server contact, counted before filtering, and headerHidden
     * false.
     */
    private fun shouldShowHeader() = synchronized(state) { state.allContacts.isNotEmpty() && !headerHidden }

    /**
     * The add tile needs an onFilterDone callback and fewer than MAX_FAVORITE_SIZE server contacts
     * counted before filtering: 8 shows it, 9 hides it.
     */
    private fun shouldShowAdd() =
      synchronized(state) { state.onFilterDone != null && state.allContacts.size < MAX_FAVORITE_SIZE }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_HEADER -> {
                val header = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_contact_address_book_header, parent, false)

                syncButton = header.findViewById(R.id.btnSync)
                syncButton!!.visibility = View.GONE
                syncButton!!.setOnClickListener(CallbackClickListener(this))

                BaseViewHolder(header)
            }
            TYPE_ADD -> LayoutInflater.from(parent.context)
                .inflate(R.layout.item_contact_add, parent, false)
                .let { AddViewHolder(it) }
            TYPE_DEVICE -> LayoutInflater.from(parent.context)
                .inflate(R.layout.item_contact_device, parent, false)
                .let { DeviceViewHolder(it) }
            TYPE_SERVER -> LayoutInflater.from(parent.context)
                .inflate(R.layout.item_contact_server, parent, false)
                .let { ServerViewHolder(it) }
            else -> throw IllegalArgumentException("Bad viewType $viewType")
        }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Every holder this adapter creates extends BaseViewHolder, so this cast holds for all
        // four view types.
        with(viewHolder as BaseViewHolder) {
            when (getItemViewType(position)) {
                TYPE_HEADER -> { /* NOP */ }
                TYPE_SERVER -> (viewHolder as ServerViewHolder).let { vh ->
                    val contact = contacts[position]

                    // text
                    with(vh.binding) {
                        avatarStyle?.also {
                            // Odd positions take the first colour pair and even ones the second,
                            // so neighbouring tiles alternate; in Monitoring mode position 3 gets
                            // monitoringAvatarColors1 and position 4 monitoringAvatarColors2. Each
                            // pair splits into a colour resource and a background drawable
                            // resource.
                            val (letterColor, backgroundRes) = when (it) {
                                ListMode.Monitoring -> if (position % 2 == 1) AvatarColorPicker.monitoringAvatarColors1 else AvatarColorPicker.monitoringAvatarColors2
                                ListMode.Monitors -> if (position % 2 == 1) AvatarColorPicker.monitorsAvatarColors1 else AvatarColorPicker.monitorsAvatarColors2
                            }

                            avatarView.letterColor = ContextCompat.getColor(avatarView.context, letterColor)
                            avatarView.letterBackground =
                                AppCompatResources.getDrawable(
                                    avatarView.context,
                                    backgroundRes
                                )
                        }

                        avatarView.text = contact.name.text

                        // Only a FakeOnlineServerContact can carry an avatar URI; other server
                        // contacts get an avatar loaded from their phone numbers.
                        val avatarUri = (contact as? FakeOnlineServerContact)?.avatarUri
                        if (avatarUri != null) {
                            avatarView.showAvatarUrl(
                                avatarUri.toString(),
                                ResourceHelper.getDimensionPixelSize2(R.dimen.contacts_server_contact_avatar_size)
                            )
                        } else {
                            LetterAvatarView.loadContactsAvatar(
                                view = avatarView,
                                phones = contact.phones,
                                size = ResourceHelper.getDimensionPixelSize2(R.dimen.contacts_server_contact_avatar_size),
                                onFailure = null
                            )
                        }

                        nameText.text = contact.name.text

                        if (contact.isMonitor && !hideChecks) {
                            checkIcon.visibility = View.VISIBLE
                        } else {
                            checkIcon.visibility = View.GONE
                        }

                        // hasAppInstalled and isOnline are compared with true or false, so a null
                        // value hides the matching view; isOnline null hides both indicators.
                        appInstalledText.visibility = if (contact.hasAppInstalled == true) View.VISIBLE else View.GONE
                        locationAccessIndicator.visibility = if (contact.isOnline == false && !hideStatus) View.VISIBLE else View.GONE
                        statusIndicator.visibility = if (contact.isOnline == true && !hideStatus) View.VISIBLE else View.GONE

                        // click
                        root.setOnClickListener(
                            PlaceClickListener2(
                                this@ContactPickerAdapter,
                                position,
                                contact
                            )
                        )
                    }
                }
                TYPE_DEVICE -> synchronized(state) {
                    // The adapter position is shifted down to an index into the displayed device
                    // list.
                    bindDeviceItem(this as DeviceViewHolder, state.deviceContacts.displayed[toDeviceIndex(position)])
                }
                // The add tile's clicks go to the same listener type as the header's sync button.
                TYPE_ADD -> (this as AddViewHolder).view.setOnClickListener(CallbackClickListener(this@ContactPickerAdapter))
                else -> throw IllegalArgumentException("Bad viewType at position $position")
            }
        }
    }

    /**
     * Removes the rows placed before device contacts: with 4 server rows, the add tile and the
     * header, position 6 maps to index 0. Positions before the device rows give a negative index.
     */
    fun toDeviceIndex(position: Int): Int {
        return position - contacts.size - (if (shouldShowHeader()) 1 else 0) - if (shouldShowAdd()) 1 else 0
    }

    /**
     * Replaces the server list wholesale: any server filter is cleared, the list is sorted, and
     * device visibility is recomputed because the set of server numbers may have changed.
     */
    private fun applyContacts(contacts: List<OnlineStatusContact>) {
        synchronized(state) {
            // Cleanup
            state.allContacts.clear()
            state.filteredContacts = null
            // One notice goes out while the list is empty and another after it is refilled; both
            // are sent under the lock.
            notifyDataSetChanged()

            // Add new
            for (addedContact in contacts) {
                state.allContacts.add(addedContact)
            }

            // Sorting uses OnlineStatusContact's natural order, which also sets the order of
            // server rows on screen.
            state.allContacts.sort()

            refreshVisibleList()

            // All data set is changed
            notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds ignored from every phone number of every server contact and rebuilds visible as all
     * minus those numbers. Filtering all in order keeps visible sorted, which the binary search in
     * addDeviceContacts needs. It sends no change notice itself.
     */
    private fun refreshVisibleList() {
        synchronized(state) {
            // Remove device contacts which are already added to the server list
            val duplicates = ArrayList<String>()
            for (onlineStatusContact in state.allContacts) {
                duplicates.addAll(onlineStatusContact.phones.map { it.msisdn })
            }

            state.deviceContacts.ignored.clear()
            state.deviceContacts.ignored.addAll(duplicates)

            state.deviceContacts.visible.clear()
            state.deviceContacts.visible.addAll(state.deviceContacts.all.filter { !state.deviceContacts.ignored.contains(it.msisdn) })
        }
    }

    //
    // Filter support
    //

    override fun showAll() {
        // Clearing both filters makes server rows show allContacts and device rows show visible
        // again.
        synchronized(state) {
            state.filteredContacts = null
            state.deviceContacts.filtered = null
            notifyDataSetChanged()
        }
    }

    /**
     * Splits filter results by contact type into the two filtered lists; any other type throws
     * before state is touched, leaving the previous lists displayed.
     */
    override fun showFiltered(values: List<FilteredContact>) {
        val serverContacts = ArrayList<OnlineStatusContact>(values.size)
        val deviceContacts = ArrayList<DeviceContact>(values.size)

        values.forEach { x ->
            when (val contact = x.contact) {
                is OnlineStatusContact -> serverContacts.add(contact)
                is DeviceContact -> deviceContacts.add(contact)
                else -> throw IllegalArgumentException("Unexpected contact type ${FilteredContact.describeContact(contact)}")
            }
        }

        synchronized(state) {
            state.filteredContacts = serverContacts
            state.deviceContacts.filtered = deviceContacts

            notifyDataSetChanged()
        }
    }

    //
    // Implementation
    //

    private fun bindDeviceItem(deviceViewHolder: DeviceViewHolder, deviceContact: DeviceContact) {
        // Device rows show the label inside the avatar, the picture URL and the name, with the
        // check icon as the only selection cue.
        with(deviceViewHolder.binding) {
            avatarView.text = deviceContact.label.text
            avatarView.showAvatarUrl(
                deviceContact.picture,
                ResourceHelper.getDimensionPixelSize2(R.dimen.contacts_local_item_avatar_size)
            )

            nameText.text = deviceContact.name.text

            // Clicks on device contact rows have no action here
            root.setOnClickListener { }

            // Empty listeners replace whatever listener a recycled holder carried from an earlier
            // bind.
            checkIcon.setOnClickListener { }

            // A selected number shows the check drawable and any other number shows the plus;
            // reading selected requires observe to have run.
            checkIcon.setImageResource(synchronized(state) { with (state.deviceContacts.selected.selectedNumbers) { if (contains(deviceContact.msisdn)) {
                R.drawable.ic_contact_check
            } else {
                R.drawable.ic_contact_plus
            } } })
        }
    }

    //
    // Simple encapsulation of all current state
    //

    data class DeviceContacts(
        /**
         * All device contacts.
         */
        val all: ArrayList<DeviceContact> = ArrayList<DeviceContact>(),

        val visible: ArrayList<DeviceContact> = ArrayList<DeviceContact>(),

        /**
         * null means no filter is applied, [visible] is displayed.
         */
        var filtered: ArrayList<DeviceContact>? = null,

        /**
         * Numbers of contacts not to show in UI.
         */
        val ignored: HashSet<String> = HashSet<String>()
    ) {
        /**
         * Device rows come from filtered while a filter is applied, else from visible.
         */
        val displayed: List<DeviceContact>
            get() = filtered ?: visible

        /**
         * Set by observe; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var selected: SelectionState
    }

    /**
     * Selection kept in a [ViewModel].
     */
    class SelectionState : ViewModel() {
        /**
         * Numbers of UI selected contacts.
         */
        val selectedNumbers: MutableSet<String> = HashSet(10)
    }

    /**
     * Common holder type so onBindViewHolder can cast any holder the same way; the header uses it
     * directly.
     */
    open class BaseViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    class ServerViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * The binding is created once per holder, so each bind reuses the same view lookups.
         */
        val binding = ItemContactServerBinding.bind(view)
    }

    class DeviceViewHolder(view: View) : BaseViewHolder(view) {
        val binding = ItemContactDeviceBinding.bind(view)
    }

    /**
     * Holds the server list, its filter result, the device lists and the add tile callback, all
     * read and written under this object's monitor.
     */
    class ContactsState : BaseState() {
        val allContacts = ArrayList<OnlineStatusContact>()

        /**
         * null means no filter is applied, use [allContacts]
         */
        var filteredContacts: ArrayList<OnlineStatusContact>? = null

        val deviceContacts = DeviceContacts()

        /**
         * The add item is shown only while this is set.
         */
        var onFilterDone: (() -> Unit)? = null
    }

    /**
     * Get a layout manager that contains the necessary span size lookup to support correct arrangements of our items in a grid.
     *
     * @param context The [Context] to use
     * @return The created [RecyclerView.LayoutManager]
     */
    fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        // The grid is span columns wide, which is 3.
        val gridLayoutManager = GridLayoutManager(context, span)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Header and device rows take all three columns, while server and add tiles take
                // one each, so server contacts fill the grid three per row.
                return when (this@ContactPickerAdapter.getItemViewType(position)) {
                    TYPE_SERVER, TYPE_ADD -> 1
                    else -> span
                }
            }
        }
        return gridLayoutManager
    }

    companion object {
        /**
         * Maximum number of server contacts for which the add item is shown.
         */
        private const val MAX_FAVORITE_SIZE = 9

        //
        // Simple enum types of items
        //

        private const val TYPE_HEADER = 1

        private const val TYPE_SERVER = 0

        private const val TYPE_ADD = 3

        private const val TYPE_DEVICE = 2

        // Observe these keys must be unique against any
        // contact keys, so value msisdn string cannot be used
        private const val DISPLAY_HEADER = "header_id"

        private const val DISPLAY_ADD = "add_contact_id"

        /**
         * Column count of the grid from createLayoutManager; server and add tiles take one column
         * each.
         */
        val span = 3
    }

    /**
     * The add tile needs no binding; onBindViewHolder only sets its click listener.
     */
    class AddViewHolder(view: View) : BaseViewHolder(view)

    /**
     * Chooses which pair of avatar colour sets server rows alternate between.
     */
    enum class ListMode {
        Monitoring,
        Monitors,
    }
}
