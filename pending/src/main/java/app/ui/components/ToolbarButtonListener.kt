/*
 * Handles clicks on the toolbar's primary button by checking the button's type at the moment of
 * the click, so it does not matter which type the button had when the listener was made. Back and
 * menu first hide the keyboard from the focused view, and back also asks the host to go back. Each
 * handled type then passes its type to the toolbar's optional onPrimaryButtonPressed callback.
 */
package app.ui.components

import android.app.Activity
import android.view.View
import app.ui.screen.BackPressable
import com.evtadex.sister.component.ToolbarDefault
import com.evtadex.sister.component.ToolbarPrimaryButton.ToolbarButton
import extensions.hideKeyboard

class ToolbarButtonListener(
    private val toolbar: ToolbarDefault
): View.OnClickListener {

    override fun onClick(view: View?) {
        when(toolbar.primaryButton.type) {
            ToolbarButton.TYPE_BACK -> {
                // The safe cast gives null when the context is not an Activity, so the keyboard
                // step is skipped instead of failing.
                val activity = toolbar.context as? Activity
                activity?.currentFocus?.also {
                    it.hideKeyboard()
                }
                (toolbar.context as? BackPressable)?.onBackPressed()
                toolbar.onPrimaryButtonPressed?.invoke(toolbar.primaryButton.type)
            }
            ToolbarButton.TYPE_MENU -> {
                val activity = toolbar.context as? Activity
                activity?.currentFocus?.also {
                    it.hideKeyboard()
                }
                toolbar.onPrimaryButtonPressed?.invoke(toolbar.primaryButton.type)
            }
            ToolbarButton.TYPE_CLOSE,
            ToolbarButton.TYPE_SKIP -> {
                toolbar.onPrimaryButtonPressed?.invoke(toolbar.primaryButton.type)
            }
        }
    }
}
