/*
 * Checks each email field text change and tells the checker's listener whether it is valid,
 * passing the text only when it is.
 */
package app.ui.components

import app.util.isValidEmail
import com.evtadex.sister.component.EmailEditTextChecker

internal class EmailChangeWatcher(
        private val emailEditTextChecker: EmailEditTextChecker
) : (String) -> Unit {

    override fun invoke(s: String) {
        if (isValidEmail(s)) {
            emailEditTextChecker.onEmailChangeListener?.invoke(true, s)
        } else {
            emailEditTextChecker.onEmailChangeListener?.invoke(false, null)
        }
    }
}
