/*
 * Asks outer.owner's sharing helper to share outer.contacts under outer.name, and shows a generic
 * error on the search results view when the helper returns false. outer.callback, if set, runs
 * afterwards in both cases.
 */
package app.home

import app.ui.contract.SearchResultsView
import com.evtadex.sister.R

class RequestPermissionAction2(val outer: ContactSelectionHandler): ()-> Unit {

    override fun invoke() {
        with(outer.owner) {
            if (!sharingHelper.shareViaWhatsapp(
                    hostActivity,
                    outer.contacts,
                    outer.name
                )
            ) {
                (view!! as SearchResultsView).showErrorRes(R.string.error_generic)
            }
        }

        outer.callback?.invoke()
    }
}
