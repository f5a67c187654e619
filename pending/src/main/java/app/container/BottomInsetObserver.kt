package app.container

import androidx.lifecycle.Observer
import e.g.m3

/**
 * Forwards each inset value to clRoot, which must be set before the first emission.
 */
class BottomInsetObserver(private val navigation: MainNavigationController) : Observer<Int> {
    override fun onChanged(i: Int) {
        m3.a2(
            navigation.clRoot,
            i
        )
    }
}
