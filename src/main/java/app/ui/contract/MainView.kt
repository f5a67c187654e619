/*
 * ViewModel-hosting contract that reads and sets a position, switches loading and empty states,
 * shows a filter, refreshes and binds a WalkthroughPagerAdapter.
 */
package app.ui.contract

import app.ui.mapwalkthrough.WalkthroughPagerAdapter

interface MainView : ViewModelHost {

    fun getPosition(): Int
    fun setPosition(position: Int)

    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    fun showFilter(filter: String)
    fun onRefresh()
    fun showItems(adapter: WalkthroughPagerAdapter)
}
