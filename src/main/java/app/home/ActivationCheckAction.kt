/*
 * Shares the handler's phone numbers and title by SMS through the connection checker. It needs a
 * non-null hostActivity, and shows a generic error when sharing returns false.
 */
package app.home

import app.ui.contract.SearchResultsView
import com.evtadex.sister.R

class ActivationCheckAction(val owner: ListSelectionHandler) : () -> Unit {
    override operator fun invoke() {
        val manager = owner.owner.connectionChecker
        if (!manager.shareBySms(owner.owner.hostActivity!!, owner.items, owner.title)) {
            (owner.owner.view as SearchResultsView).showErrorRes(R.string.error_generic)
        }
        // onDismiss runs whether or not sharing succeeded.
        owner.onDismiss?.invoke()
    }

}
