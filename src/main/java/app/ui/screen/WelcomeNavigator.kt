/*
 * Screen contract that controls a header: show, hide, collapse, refresh and tap.
 */
package app.ui.screen

interface WelcomeNavigator : BaseScreen {
    fun showHeader()
    fun onHeaderTap()
    fun hideHeader()
    fun refreshHeader()
    fun collapseHeader()
}
