/*
 * Shows a centre dialog whose title depends on the DisabledReason and which cannot be closed by
 * back or an outside touch, so the user has to press a button; either button hands control to one
 * callback.
 */
package app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ui.components.ConfirmDialogView.ConfirmDialogListener
import com.evtadex.sister.R

internal class DeviceIdDisabledDialog(
    context: Context,
    private val reason: DisabledReason,
    private val callback: () -> Unit
) : CenterDialog(context, R.layout.dialog_device_id_disabled) {

    /**
     * Paired with setCancelable(false) in onCreate, so only the dialog's buttons can act on it.
     */
    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
    }

    override fun createContent(): View =
        createView().also { view ->
            val titleId = when (reason) {
                DisabledReason.DISABLED -> R.string.invalid_device_alert_title
                DisabledReason.FIREBASE -> R.string.invalid_firebase_token_alert_title
            }
            view.setTitle(textId = titleId)

            // Accept and refuse both run callback without dismissing, so closing the dialog is
            // left to callback.
            view.setCallback(object : ConfirmDialogListener {
                override fun onAccept() {
                    callback()
                }

                override fun onRefuse() {
                    callback()
                }
            })
        }

    enum class DisabledReason {
        DISABLED,
        FIREBASE
    }
}
