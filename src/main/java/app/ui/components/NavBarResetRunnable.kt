/*
 * Collapses the nav bar's empty-state view to zero size, unlocks and zeroes its eclipse state,
 * refreshes visibility, then defers resetEclipse by one millisecond.
 */
package app.ui.components

import com.evtadex.sister.component.FloatingNavigationBar

class NavBarResetRunnable(private val navBar: FloatingNavigationBar) : Runnable {
    override fun run() {
        navBar.eclipseState.locked = false
        navBar.eclipseState.currentWidth = 0

        val bloodMoonView = navBar.binding.emptyStateView
        bloodMoonView.layoutParams =
            bloodMoonView.layoutParams.apply {
                height = navBar.eclipseState.currentWidth
                width = navBar.eclipseState.currentWidth
            }
        navBar.refreshVisibility(false)

        // Runs resetEclipse in a later message-queue pass, not inline.
        navBar.postDelayed({
            navBar.resetEclipse()
        }, 1)
    }
}
