/*
 * Forwards text changes to the checker's name-change listener: non-empty text reports true with
 * the text, and empty text reports false with null.
 */
package app.ui.components

import com.evtadex.sister.component.NameEditTextChecker

class NameChangeNotifier(private val editTextChecker: NameEditTextChecker) : (String) -> Unit {
    override fun invoke(text: String) {
        if (text.isNotEmpty()) {
            editTextChecker.onNameChangeListener?.invoke(true, text)
        } else {
            editTextChecker.onNameChangeListener?.invoke(false, null)
        }
    }
}
