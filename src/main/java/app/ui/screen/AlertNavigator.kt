/*
 * Screen contract that adds left and right swipe callbacks to BaseScreen.
 */
package app.ui.screen

interface AlertNavigator:BaseScreen {
    fun onSwipeLeft()
    fun onSwipeRight()
}
