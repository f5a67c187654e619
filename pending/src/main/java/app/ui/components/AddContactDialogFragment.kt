package app.ui.components

import android.app.Dialog
import android.os.Bundle
import app.ui.dialog.BottomDialog2
import app.ui.dialog.TaggedDialogFragment
import app.util.getChannelBlock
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
        // reads as false and hides the negative button.
        return BottomDialog2(context,
                             BottomDialog2.ButtonColorStyle.PURPLE_LIGHT_BLUE_BUTTON,
                             R.string.notification_new_trustedcontacts,
                             debugDont = true,
                             message = R.string.monitors_notify_message,
                             negativeButton = R.string.monitors_notify_whatsapp,
                             negativeBehavior = { args.getChannelBlock("button_action").setResult(this, ContactChannel.SMS) },
                             positiveBehavior = { args.getChannelBlock("button_action").setResult(this, ContactChannel.WHATSAPP) },
                             negativeButtonVisible = args.getBoolean("is_whatsapp_enabled"))

    }

}
