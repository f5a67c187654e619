/*
 * Runs the confirm step of the phone-shield flow. While the UI state shows phone shields, it calls
 * the selected contact's main phone, or shows a generic error if there is no contact or no phone,
 * and then clears the shield flag. In any other state, it only shows the generic error.
 */
package app.ui.fragment

import app.home.PhoneShieldFragment
import app.util.showGenericError
import app.extensions.startCallActivity

class SubmitConfirmAction(
    private val fragment: EditServerContactView,
    initialState: PhoneShieldFragment.UiState,
) : () -> Unit {

    override fun invoke() {
        val presenter = fragment.presenter
        val currentState = presenter.uiState.value!!
        if (currentState.isShowingPhoneShields){
            val contact = presenter.selectedContact
            val phone = contact?.mainPhone
            if (contact != null && phone != null) {
                phone.startCallActivity(presenter.hostActivity)
            }else{
                presenter.view!!.showGenericError()
            }
            // The flag is cleared whether or not the call was started.
            presenter.uiState.value = presenter.uiState.value!!.copy(
                isShowingPhoneShields = false
            )
        }else{
            presenter.view!!.showGenericError()
        }
    }
}
