/*
 * Merges MapOverlayController and NavigationScreen, and lets a NavigationListener be set or
 * cleared with null.
 */
package app.ui.screen

interface ProfilePresenter : MapOverlayController, NavigationScreen {
    fun setNavigationListener(listener: NavigationScreen.NavigationListener?)
}
