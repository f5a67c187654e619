package app.ui.components

import android.app.Dialog
import android.os.Bundle
import app.ui.dialog.BottomDialog2
import app.ui.dialog.TaggedDialogFragment
import app.extensions.getChannelBlock
import com.evtadex.sister.R

/**
 * Lets the user choose how to contact the new trusted contact: by WhatsApp, if enabled, or by SMS.
 */
class AddContactDialogFragment : TaggedDialogFragment("AddContactDialogFragment") {

    /**
     * Value delivered through button_action to tell which button was pressed.
     */
    enum class ContactChannel { WHATSAPP, SMS }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val args        = requireArguments()
        val context     = requireContext()
        // Both buttons report through the same button_action block. An absent is_whatsapp_enabled
        // reads as false and disables the WhatsApp button.
        return BottomDialog2(context,
                             BottomDialog2.ButtonColorStyle.PURPLE_LIGHT_BLUE_BUTTON,
                             R.string.notification_new_trustedcontacts,
                             subtitleResId = R.string.monitors_notify_message,
                             secondaryButtonResId = R.string.monitors_notify_whatsapp,
                             onSecondaryClick = { args.getChannelBlock("button_action").setResult(this, ContactChannel.WHATSAPP) },
                             primaryButtonResId = R.string.monitors_notify_sms,
                             onPrimaryClick = { args.getChannelBlock("button_action").setResult(this, ContactChannel.SMS) },
                             secondaryEnabled = args.getBoolean("is_whatsapp_enabled"))

    }

}
