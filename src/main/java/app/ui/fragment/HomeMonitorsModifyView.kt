/*
 * Shows a confirmation screen for adding a contact to, or removing it from, the monitoring list.
 * The contact comes from the fragment arguments. createBinding inflates the layout and collects
 * its views into a binding. onViewBound fills in the avatar, the name and the add-or-remove
 * message, and onBeforeStop attaches the button handlers. Both handlers report through the
 * presenter's tracker: one sends the updated list of monitoring ids, the other a finish event.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import app.home.ContactDetailsFragment
import app.image.bitmap.ResourceHelper
import app.model2.Contact
import app.model2.ServerContactId
import app.ui.binding.ProfileScreenBinding
import app.ui.contract.LocationView
import com.evtadex.sister.HomeMonitorsModifyFinishEvent
import com.evtadex.sister.HomeMonitorsModifyMonitoringContacts
import com.evtadex.sister.R
import com.evtadex.sister.component.LetterAvatarView

class HomeMonitorsModifyView : BaseViewBindingFragment<ProfileScreenBinding>(), LocationView {
    override val title = "HomeMonitorsModifyViewImpl"

    /**
     * The presenter comes from viewModels(), so it is scoped to this fragment and survives
     * configuration changes.
     */
    override val presenter: ContactDetailsFragment by viewModels()

    /**
     * A hard cast: it throws if the contact_selected argument is missing or of another type. The
     * value is read again on each access.
     */
    override val location: Contact
        get() = requireArguments().getSerializable("contact_selected") as Contact

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProfileScreenBinding {
        val view = inflater.inflate(R.layout.view_home_monitors_modify, container, false)
        // Each lookup throws a NullPointerException naming the resource when the layout lacks that
        // id.
        val followButton = view.findViewById<AppCompatButton>(R.id.btnCancelModifySelectedContact)
            ?: throw missingView(view, R.id.btnCancelModifySelectedContact)
        val messageButton = view.findViewById<AppCompatButton>(R.id.btnModifySelectedContact)
            ?: throw missingView(view, R.id.btnModifySelectedContact)
        val checkImageView = view.findViewById<AppCompatImageView>(R.id.ivCheck)
            ?: throw missingView(view, R.id.ivCheck)
        val avatarView = view.findViewById<LetterAvatarView>(R.id.lavAvatar)
            ?: throw missingView(view, R.id.lavAvatar)
        val nameText = view.findViewById<TextView>(R.id.tvName)
            ?: throw missingView(view, R.id.tvName)
        val bioText = view.findViewById<TextView>(R.id.tvTitle)
            ?: throw missingView(view, R.id.tvTitle)
        // The layout root must be a NestedScrollView, or the cast throws.
        return ProfileScreenBinding(
            view as NestedScrollView,
            followButton,
            messageButton,
            checkImageView,
            avatarView,
            nameText,
            bioText
        )
    }

    // Error for a view that the layout is required to contain
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onViewBound(view: View) = binding.run {
        // A contact that is already monitoring gets the removal prompt; any other contact gets the
        // add prompt.
        if (location.isMonitor) {
            bioText.text = getString(R.string.select_contact_monitoring_remove_contact_confirmation_message)
        } else {
            bioText.text = getString(R.string.select_contact_monitoring_add_contact_confirmation_message)
        }
        avatarView.text = location.name.text
        // The avatar text is the contact's name; the loader then uses the contact's phones at the
        // monitor avatar size.
        LetterAvatarView.loadContactsAvatar(avatarView, location.phones, ResourceHelper.getDimensionPixelSize(R.dimen.monitor_item_avatar_size), null)
        nameText.text = location.name.text
    }

    override fun onBeforeStop() = binding.run {
        messageButton.setOnClickListener {
            presenter.run {
                // Copies the selected contact's ids into a mutable list, then toggles this
                // contact. For example, [A, B] with B monitoring gives [A], and a non-monitoring C
                // gives [A, B, C]. remove drops only the first match, and add appends without
                // checking for an existing entry. selectedContact!! throws if no contact is
                // selected.
                val contactsId = selectedContact!!.contactIds.map { ServerContactId.of(it.contactId) }.toMutableList()
                if (view!!.location.isMonitor) {
                    contactsId.remove(ServerContactId.of(view!!.location.contactId))
                } else contactsId.add(ServerContactId.of(view!!.location.contactId))
                // The event is keyed by its class's simple name.
                tracker.send(HomeMonitorsModifyMonitoringContacts::class.java.simpleName,
                    HomeMonitorsModifyMonitoringContacts(contactsId)
                )
            }
        }
        followButton.setOnClickListener {
            presenter.run {
                // This button sends only a finish event, with no contact data.
                tracker.send(HomeMonitorsModifyFinishEvent::class.java.simpleName,
                    HomeMonitorsModifyFinishEvent()
                )
            }
        }
    }
}
