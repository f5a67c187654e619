/*
 * Shows a centre dialog from a fixed layout whose accept and refuse buttons both only dismiss it;
 * the dialog also closes on an outside touch.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import app.ui.components.ConfirmDialogView.ConfirmDialogListener
import com.evtadex.sister.R

class UnselectAllMonitorsDialog(
    context: Context
) : CenterDialog(context, R.layout.dialog_deny_unselecting_all_active_monitors) {

    override fun isDismissOnTouchOutside(): Boolean {
        return true
    }

    override fun createContent(): View =
        createView().also {
            it.setCallback(object : ConfirmDialogListener {
                override fun onAccept() {
                    this@UnselectAllMonitorsDialog.dismiss()
                }

                override fun onRefuse() {
                    this@UnselectAllMonitorsDialog.dismiss()
                }
            })
        }
}
