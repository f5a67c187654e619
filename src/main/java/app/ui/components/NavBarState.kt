/*
 * Holds one screen's floating navigation bar setup: observable visibility, left and right icons
 * and scroll offset, plus optional click handlers and a hidden check.
 */
package app.ui.components

import androidx.lifecycle.MutableLiveData
import app.data.live.DistinctLiveData as LiveValue
import com.evtadex.sister.component.FloatingNavigationBar

class NavBarState(visible: Boolean, leftButtonIcon: FloatingNavigationBar.NavButton, rightButtonIcon: FloatingNavigationBar.NavButton, val onLeftClick: (() -> Unit)?, val onRightClick: (() -> Unit)?, val onBackClick: (() -> Unit)?, val isHidden: (() -> Boolean)?) {
    val isVisible = LiveValue(visible)
    val leftIcon = MutableLiveData(leftButtonIcon)
    val rightIcon = MutableLiveData(rightButtonIcon)
    val scrollOffset = LiveValue(0f)

    companion object {
        // A hidden bar with no buttons and no handlers.
        val DEFAULT = NavBarState(false, FloatingNavigationBar.NavButton.None, FloatingNavigationBar.NavButton.None, null, null, null, null)
        // A null state, for providers that supply no bar.
        val EMPTY: NavBarState? = null

    }
}
