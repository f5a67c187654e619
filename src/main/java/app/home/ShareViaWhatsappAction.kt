package app.home

import app.model2.PhoneNumber
import app.ui.dialog.WhatsappOrSmsDialog
import com.evtadex.sister.R

/**
 * WhatsApp button of the share dialog: closes it, sends [body] to [phones] through WhatsApp and
 * then runs [onShared] (the stop flow's feedback step) through the lifecycle queue.
 */
class ShareViaWhatsappAction(
    private val presenter: HomePresenter,
    private val phones: List<PhoneNumber>,
    private val body: String,
    private val onShared: (() -> Unit)? = null
) : (WhatsappOrSmsDialog) -> Unit {

    override fun invoke(dialog: WhatsappOrSmsDialog) {
        dialog.dismiss()
        if (!presenter.connectionChecker.shareViaWhatsapp(presenter.hostActivity, phones, body)) {
            presenter.view?.showErrorRes(R.string.error_generic)
        }
        onShared?.let { presenter.lifecycleQueue.queueTask(it) }
    }
}
