/*
 * Switches the main navigation to root tab 2 whenever an InAppMainActivityGoToRightEvent arrives.
 */
package app.container

import com.evtadex.sister.InAppMainActivityGoToRightEvent

class RightTabEventHandler(private val navigation: MainNavigationController) : (InAppMainActivityGoToRightEvent) -> Unit {
    override fun invoke(event: InAppMainActivityGoToRightEvent) {
        navigation.switchRootTab(2)
    }
}
