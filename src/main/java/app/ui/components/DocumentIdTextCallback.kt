/*
 * Forwards each text change to the checker's document-id listener, always passing true as the
 * flag.
 */
package app.ui.components

import com.evtadex.sister.component.DocumentIdEditTextChecker

class DocumentIdTextCallback(private val checker: DocumentIdEditTextChecker) : (String) -> Unit {
    override fun invoke(text: String) {
        checker.onDocumentIdChangeListener?.invoke(true, text)
    }
}
