/*
 * ViewModel-hosting contract for a text field with a hint, a visibility flag and its current text.
 */
package app.ui.contract

interface EditView : ViewModelHost {

    fun setHint(message: String)
    fun setVisible(value: Boolean)

    val text: String
}
