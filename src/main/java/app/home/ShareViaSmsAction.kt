package app.home

import app.model2.PhoneNumber
import app.ui.dialog.WhatsappOrSmsDialog
import com.evtadex.sister.R

/**
 * SMS button of the share dialog: closes it, opens the SMS app with [body] for [phones] and then
 * runs [onShared] through the lifecycle queue.
 */
class ShareViaSmsAction(
    private val presenter: HomePresenter,
    private val phones: List<PhoneNumber>,
    private val body: String,
    private val onShared: (() -> Unit)? = null
) : (WhatsappOrSmsDialog) -> Unit {

    override fun invoke(dialog: WhatsappOrSmsDialog) {
        dialog.dismiss()
        if (!presenter.connectionChecker.shareBySms(presenter.hostActivity, phones, body)) {
            presenter.view?.showErrorRes(R.string.error_generic)
        }
        onShared?.let { presenter.lifecycleQueue.queueTask(it) }
    }
}
