/*
 * Shows a centre dialog titled from the dialog kind and the contact names. Accept calls
 * onWhatsappButton and refuse calls onSmsButton, each after dismissing. onCancelled is wired to
 * dismissCallback in onCreate, and both buttons clear that callback first, so it is left only for
 * closing the dialog without a choice.
 */
package app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import app.image.bitmap.ResourceHelper
import app.ui.components.ConfirmDialogView.ConfirmDialogListener
import com.evtadex.sister.R

class WhatsappOrSmsDialog(
    context: Context,
    private val dialogKind: WhatsappOrSmsKind,
    private val contactNames: List<String>,
    private val acceptEnabled: Boolean,
    private val onWhatsappButton: (WhatsappOrSmsDialog) -> Unit,
    private val onSmsButton: (WhatsappOrSmsDialog) -> Unit,
    private val onCancelled: ((WhatsappOrSmsDialog) -> Unit)? = null
) : CenterDialog(context, R.layout.dialog_whatsapp_or_sms) {

    /**
     * Always true, so outside touches close the dialog, matching the setCancelable(true) call in
     * onCreate.
     */
    private val cancelable: Boolean = true

    override fun isDismissOnTouchOutside(): Boolean {
        return cancelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        // Assigned here rather than at construction, so it is set only once the dialog is created;
        // when onCancelled is null, the callback does nothing.
        dismissCallback = { onCancelled?.invoke(this) }
    }

    override fun createContent(): View {
        // Joins the last two names with the "and" string and the rest with the separator string.
        // For example, ["Ann", "Bob", "Cy"] first forms Bob+and+Cy, then Ann+separator+that. A
        // single name stays as it is, and an empty list gives an empty string.
        val phoneNames = contactNames.let { monitors ->
            if (monitors.size >= 2) {
                val joinedName =
                    listOf(
                        monitors[monitors.size - 2],
                        monitors[monitors.size - 1]
                    ).joinToString(ResourceHelper.getString2(R.string.monitors_notify_format_join_and))

                monitors.dropLast(2) + joinedName
            } else {
                monitors
            }
        }.joinToString(ResourceHelper.getString2(R.string.monitors_notify_format_join_separator))

        return createView().also { view ->
            view.setTitle(
                when (dialogKind) {
                    // The plural form is chosen by the full number of contacts, not by the joined
                    // string.
                    WhatsappOrSmsKind.START_MONITORING -> ResourceHelper.getQuantityString2(R.plurals.monitors_notify_create_format, contactNames.size, phoneNames)
                    WhatsappOrSmsKind.NOTIFY_ARRIVAL -> ResourceHelper.getFormattedString(R.string.monitors_notify_arrival, phoneNames)
                    // Uses only the first name, or an empty string when the list is empty.
                    WhatsappOrSmsKind.REQUEST_CONTACT_CALL -> ResourceHelper.getFormattedString(R.string.select_contact_monitoring_action_request_call_messaging_title, contactNames.firstOrNull() ?: "")
                }
            )
            view.setAcceptEnabled(acceptEnabled)
            view.setCallback(object : ConfirmDialogListener {
                // Accept (enabled only with WhatsApp installed) maps to WhatsApp and refuse maps to SMS.
                override fun onAccept() {
                    // Cleared before dismiss so that dismissCallback, and with it onCancelled, is
                    // no longer set when a choice is made; the SMS path below does the same.
                    this@WhatsappOrSmsDialog.dismissCallback = null
                    this@WhatsappOrSmsDialog.dismiss()
                    onWhatsappButton(this@WhatsappOrSmsDialog)
                }

                override fun onRefuse() {
                    this@WhatsappOrSmsDialog.dismissCallback = null
                    this@WhatsappOrSmsDialog.dismiss()
                    onSmsButton(this@WhatsappOrSmsDialog)
                }
            })
        }
    }

    enum class WhatsappOrSmsKind {
        START_MONITORING,
        NOTIFY_ARRIVAL,
        REQUEST_CONTACT_CALL,
    }
}
