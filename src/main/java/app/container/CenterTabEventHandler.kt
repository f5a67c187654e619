/*
 * Switches the main navigation to root tab 1 whenever an InAppMainActivityGoToCenterEvent arrives.
 */
package app.container

import com.evtadex.sister.InAppMainActivityGoToCenterEvent

class CenterTabEventHandler(private val navigation: MainNavigationController) : (InAppMainActivityGoToCenterEvent) -> Unit {
    override fun invoke(event: InAppMainActivityGoToCenterEvent) {
        navigation.switchRootTab(1)
    }
}
