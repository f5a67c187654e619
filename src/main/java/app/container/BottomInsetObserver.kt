/*
 * Applies each new bottom inset value as bottom padding on the navigation controller's root
 * layout.
 */
package app.container

import androidx.lifecycle.Observer
import app.util.updatePaddingBottom

class BottomInsetObserver(private val navigation: MainNavigationController) : Observer<Int> {
    override fun onChanged(i: Int) {
        navigation.clRoot.updatePaddingBottom(i)
    }
}
