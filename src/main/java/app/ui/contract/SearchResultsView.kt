package app.ui.contract

import app.fragmentresult.FragmentResultChannel
import app.model2.Contact

interface SearchResultsView : ScreenView {

    /**
     * Select and cancel each report through their own result channel, passed with every call.
     */
    fun showResults(searchResults: List<Contact>, onSelect: FragmentResultChannel<Unit>, onCancel: FragmentResultChannel<Unit>)
    fun onCancel()
    fun showRetry()
    fun postDelayed(delay: Long, action: () -> Unit)
    fun onHide(onSelect: FragmentResultChannel<Unit>)
    /**
     * selectedIndex is read-only; selections are reported through onSelect channels.
     */
    val selectedIndex: Int
    fun showSearch(contact: Contact, onSelect: FragmentResultChannel<Unit>, onCancel: FragmentResultChannel<Unit>)
    /** Height in px of the open home cards, kept clear on the map. */
    fun getCardsHeight(): Int
}
