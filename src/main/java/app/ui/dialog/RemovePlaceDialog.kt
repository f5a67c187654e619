/*
 * Shows a centre dialog that formats placeName into its title and offers two buttons. Only the
 * refuse path runs confirmCallback, and it does so after the dialog is dismissed.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.image.bitmap.ResourceHelper
import app.ui.components.ConfirmDialogView.ConfirmDialogListener
import com.evtadex.sister.R

class RemovePlaceDialog(
    context: Context,
    private val placeName: String,
    private val confirmCallback: () -> Unit
) : CenterDialog(context, R.layout.dialog_remove_place_confirmation) {

    override fun isDismissOnTouchOutside(): Boolean {
        return true
    }

    override fun createContent(): View =
        createView().also { view ->
            view.findViewById<TextView>(R.id.tvTitle)!!.text = ResourceHelper.getFormattedString(R.string.places_delete_place_confirmation, placeName)
            // Both buttons close the dialog, but only onRefuse goes on to call confirmCallback, so
            // accept just closes without acting.
            view.setCallback(object : ConfirmDialogListener {
                override fun onAccept() {
                    dismiss()
                }

                override fun onRefuse() {
                    dismiss()
                    confirmCallback()
                }
            })
        }
}
