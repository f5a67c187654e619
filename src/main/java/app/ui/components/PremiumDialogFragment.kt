/*
 * Builds a PremiumBottomDialog from the fragment's arguments and logs a screen view each time the
 * dialog is created. The primary button logs a click and reports Unit through the button_action
 * channel. The secondary and dismiss actions report through optional channels and do nothing when
 * those are absent.
 */
package app.ui.components

import android.app.Dialog
import android.os.Bundle
import app.container.DependencyContainer as App
import app.domain.Logger2
import app.ui.dialog.TaggedDialogFragment
import app.extensions.getChannelBlock
import app.extensions.getChannelBlockOrNull
import app.util.getIntOrNull

/** Dialog promoting premium, configured through its arguments */
class PremiumDialogFragment : TaggedDialogFragment("PremiumDialogFragment") {

    /**
     * Resolved once, when the fragment is constructed, and shared by the screen-view and click
     * logs.
     */
    private val tracker = App.ServiceLocator.logger

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        tracker.log(Logger2.SCREEN_VIEW)
        val args        = requireArguments()
        val context     = requireContext()
        // A missing diamond_layout argument reads as false.
        val diamondLay  = args.getBoolean("diamond_layout")
        // Missing ids come back as null and are passed to the dialog as they are.
        val bodyText    = args.getIntOrNull("body_id")
        val messageText = args.getIntOrNull("submessage_id")
        val primaryBtn  = args.getIntOrNull("button_id")
        val secondBtn   = args.getIntOrNull("button_secondary_id")
        return PremiumBottomDialog(context,
                                   diamondLay,
                                   bodyText,
                                   messageText,
                                   primaryBtn,
                                   {
                                       tracker.log(Logger2.BUTTON_CLICK)
                                       // Unlike the secondary and dismiss actions, this channel is
                                       // looked up with getChannelBlock, not its OrNull variant.
                                       args.getChannelBlock("button_action").setResult(this, Unit)
                                   },
                                   secondBtn,
                                   { args.getChannelBlockOrNull("button_secondary_action")?.setResult(this, Unit) },
                                   { args.getChannelBlockOrNull("button_dismiss_action")?.setResult(this, Unit) },
                                   true,
                                   true)
    }

}
