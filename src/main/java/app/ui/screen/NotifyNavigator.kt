/*
 * Screen contract that adds a single refresh request to BaseScreen.
 */
package app.ui.screen

interface NotifyNavigator:BaseScreen {
    fun refresh()
}
