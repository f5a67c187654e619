/*
 * Shows a dialog offering to send a "call me" message by WhatsApp or by SMS to the main phone of
 * the contact behind the view's searchLocation. It runs from onLazyStart and needs both the view
 * and the host to be attached. The WhatsApp button is enabled only when callPresenter reports that
 * WhatsApp is installed. Either share call returning false shows the generic error on the view.
 */
package app.home

import app.image.bitmap.ResourceHelper
import app.ui.contract.LocationSearchView
import app.ui.dialog.WhatsappOrSmsDialog
import app.ui.screen.BaseScreen
import kotlin.collections.listOf as singletonList
import com.evtadex.sister.R

internal class CallOptionsPresenter : ViewModelPresenter<LocationSearchView, BaseScreen>() {

    private val callPresenter = useCaseValue(CallPresenterProvider)

    override fun onLazyStart() {
        super.onLazyStart()
        val contact = view!!.searchLocation
        // singletonList is listOf under another name, so this is a one-element list, and both
        // buttons send only to the main phone.
        val contactNumbers = singletonList(contact.mainPhone)
        val dialog = WhatsappOrSmsDialog(
            host!!.getContext(),
            WhatsappOrSmsDialog.WhatsappOrSmsKind.REQUEST_CONTACT_CALL,
            contactNames = singletonList(contact.name.text),
            acceptEnabled = callPresenter.isWhatsappInstalled(),
            onWhatsappButton = { _: WhatsappOrSmsDialog ->
                if (!callPresenter.shareViaWhatsapp(
                        hostActivity,
                        contactNumbers,
                        ResourceHelper.getString2(R.string.call_me)
                    )
                ) {
                    view!!.showErrorRes(R.string.error_generic)
                }
            },
            onSmsButton = { dialog: WhatsappOrSmsDialog ->
                if (!callPresenter.shareBySms(hostActivity, contactNumbers, ResourceHelper.getString2(R.string.call_me))) {
                    view!!.showErrorRes(R.string.error_generic)
                }
            }
        )
        dialog.show()
    }

}
