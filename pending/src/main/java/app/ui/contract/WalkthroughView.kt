package app.ui.contract

import app.contacts.list.ContactsAdapter

interface WalkthroughView : ScreenView {

    val category: ContactsAdapter
    /**
     * showResult carries both the outcome and the text in one call.
     */
    fun showResult(success: Boolean, text: String)
    fun loadData()
    fun onRetry()
}
