/*
 * Receives a validity flag and text from an input field and writes them into the LoginPresenter
 * state. Kind 0 is the phone field, whose text is always stored; kind 1 is the password field,
 * whose text is stored only when valid and set to null otherwise. For both kinds, a valid result
 * shows the continue button and an invalid one hides it. Kind 1 also hides loading when valid and
 * always scrolls the content to the top.
 */
package app.ui.fragment

import com.evtadex.sister.presenter.LoginPresenter
import app.util.smoothScrollToTop

class LoginInputListener (
    private val kind : Int,
    private val fragment : LoginFragment
): (Boolean, String?) -> Unit {

    override fun invoke(
        result : Boolean,
        text : String?
    ) {
        when (kind) {

            0 -> {
                (fragment.presenter as LoginPresenter).run {
                    state.phone = text
                    if (result) view.onNext()
                    else view.onPhoneSubmit()
                }
            }

            1 -> {
                (fragment.presenter as LoginPresenter).run {
                    if (result) {
                        state.authCode = text
                        navigator.hideLoading()
                        view.onNext()
                    } else {
                        state.authCode = null
                        view.onPhoneSubmit()
                    }
                    fragment.scrollContent.smoothScrollToTop(50)
                }
            }
        }
    }
}
