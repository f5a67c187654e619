/*
 * Lets a screen supply its navigation bar state, or null for none.
 */
package app.ui.components

interface NavBarStateProvider {
    fun getNavBarState(): NavBarState?
}
