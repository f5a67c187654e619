package app.ui.components

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.extensions.getChannelBlock
import app.image.bitmap.ResourceHelper
import app.model2.Contact
import app.model2.MainPhone
import app.ui.dialog.BottomDialog2
import app.ui.dialog.TaggedDialogFragment
import com.evtadex.sister.R
import com.evtadex.sister.component.LetterAvatarView

/**
 * Warns that the chosen contacts are not registered. Continue sends "go_forward", and the second
 * button sends "invite_other".
 */
class UnregisteredContactDialogFragment :
    TaggedDialogFragment("UnregisteredContactDialogFragment") {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return requireArguments().let { args ->
            val contacts = args.getSerializable("contacts") as? ArrayList<Contact>
            if (contacts != null) {
                MultipleAvatarsDialog(
                    requireContext(),
                    contacts,
                    R.string.contact_selection_warning_message,
                    R.string.contact_selection_warning_continue,
                    { args.getChannelBlock("go_forward").setResult(this, Unit) },
                    R.string.contact_selection_warning_cancel,
                    { args.getChannelBlock("invite_other").setResult(this, Unit) },
                )
            } else
                BottomDialog2(
                    requireContext(),
                    BottomDialog2.ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON,
                    R.string.contact_selection_warning_message,
                    headerText = args.getString("name"),
                    avatar = args.getSerializable("main_phone") as MainPhone,
                    primaryButtonResId = R.string.contact_selection_warning_continue,
                    onPrimaryClick = { args.getChannelBlock("go_forward").setResult(this, Unit) },
                    secondaryButtonResId = R.string.contact_selection_warning_cancel,
                    onSecondaryClick = { args.getChannelBlock("invite_other").setResult(this, Unit) },
                )
        }
    }

    class MultipleAvatarsDialog(
        context: Context,
        private val contacts: List<Contact>,
        title: Int,
        primaryButtonTextRes: Int,
        primaryButtonAction: (BottomDialog2) -> Unit,
        secondaryButtonTextRes: Int,
        secondaryButtonAction: (BottomDialog2) -> Unit
    ) : BottomDialog2(
        context,
        BottomDialog2.ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON,
        title,
        primaryButtonResId = primaryButtonTextRes,
        onPrimaryClick = primaryButtonAction,
        secondaryButtonResId = secondaryButtonTextRes,
        onSecondaryClick = secondaryButtonAction,
        headerText = " "
    ) {
        /**
         * A layout holding up to ten avatar views replaces the base dialog layout.
         */
        @LayoutRes
        override val layoutResId = R.layout.dialog_bottom_multiple_avatars

        override fun createContent() =
            super.createContent().also {
                // Ten slots only: an eleventh contact makes viewIds[i] throw
                // IndexOutOfBoundsException.
                val viewIds = listOf(
                    R.id.lavHeader,
                    R.id.lavHeaderExtra1,
                    R.id.lavHeaderExtra2,
                    R.id.lavHeaderExtra3,
                    R.id.lavHeaderExtra4,
                    R.id.lavHeaderExtra5,
                    R.id.lavHeaderExtra6,
                    R.id.lavHeaderExtra7,
                    R.id.lavHeaderExtra8,
                    R.id.lavHeaderExtra9
                )
                for ((i, contact) in contacts.withIndex()) {
                    // Throws if the layout lacks one of these ids.
                    val lav = it.findViewById<LetterAvatarView>(viewIds[i])!!
                    lav.text = contact.name.text
                    LetterAvatarView.loadPhoneAvatar(lav,
                        contact.mainPhone,
                        null,
                        ResourceHelper.getDimensionPixelSize(R.dimen.contacts_server_contact_avatar_size), null
                    )
                    // Only filled slots are shown. Unused slots keep the visibility set in the
                    // layout.
                    lav.visibility = View.VISIBLE
                }
            }
    }
}
