package app.ui.fragment

import com.evtadex.sister.presenter.LoginPresenter

/**
 * Taps on the login screen: [kind] 0 is the country row (opens the picker), 1 the recover-password
 * link (goes on with the selected country and the entered phone).
 */
class LoginActionListener(private val kind: Int, private val fragment: LoginFragment) : () -> Unit {

    override fun invoke() {
        val presenter = fragment.presenter as LoginPresenter
        if (kind == 0) presenter.navigator.onAlertHidden()
        else presenter.navigator.showAlert(presenter.selectedCountry!!, presenter.state.phone!!)
    }
}
