/*
 * Zero-argument callback that drives the LoginPresenter navigator. Kind 0 hides the alert, and
 * kind 1 shows it with the selected country and phone, both of which must be non-null. Any other
 * kind does nothing.
 */
package app.ui.fragment

import com.evtadex.sister.presenter.LoginPresenter

class LoginActionListener (
    private val kind : Int,
    private val fragment : LoginFragment
): () -> Unit {

    override fun invoke() {
        when (kind) {

            0 -> {
                (fragment.presenter as LoginPresenter).run {
                    navigator.onAlertHidden()
                }
            }

            1 -> {
                (fragment.presenter as LoginPresenter).run {
                    navigator.showAlert(
                        selectedCountry!!,
                        state.phone!!
                    )
                }
            }
        }
    }
}
