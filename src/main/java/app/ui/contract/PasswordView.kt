/*
 * ViewModel-hosting contract with a description text, a checked flag and an integer progress.
 */
package app.ui.contract

interface PasswordView : ViewModelHost {

    val description: String

    fun showDescription(message: String)

    fun setChecked(value: Boolean)

    fun setProgress(progress: Int)
}
