/*
 * Contract that exposes a single checked or unchecked state.
 */
package app.ui.screen

interface Checkable {
    fun isChecked(): Boolean
}
