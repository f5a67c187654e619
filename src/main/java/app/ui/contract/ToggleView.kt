/*
 * Screen contract that sets a switch's checked state.
 */
package app.ui.contract

interface ToggleView : ScreenView {

    fun setSwitchChecked(value: Boolean)
}
