/*
 * Screen contract for a save-and-done flow that holds an editable string, reports through
 * ChangeResult whether it changed, and shows name errors.
 */
package app.ui.contract

import app.model2.EditPlaceInput

interface ConfirmView : ScreenView {

    enum class ChangeResult {
        NO_CHANGES,
        DIFFERENT
    }

    fun onSaveClicked()

    fun onDone()

    var newValue : String

    val settings: EditPlaceInput

    fun setChangeState(result: ChangeResult)

    fun showNameError(message: String)
}
