/*
 * Screen contract that exposes a name string and toggles whether it is enabled.
 */
package app.ui.contract

interface NameView : ScreenView {
    val name: String
    fun setNameEnabled(value: Boolean)
}
