package app.ui.fragment

import com.evtadex.sister.presenter.LoginPresenter

/**
 * Input change of the login screen: [kind] 0 is the phone, 1 the password. The text is stored in
 * the presenter's state as it comes (null when the field is invalid), and continue shows only for
 * valid input.
 */
class LoginInputListener(private val kind: Int, private val fragment: LoginFragment) : (Boolean, String?) -> Unit {

    override fun invoke(isValid: Boolean, text: String?) {
        val state = (fragment.presenter as LoginPresenter).state
        val value = if (isValid) text else null
        if (kind == 0) state.phone = value else state.authCode = value
        if (isValid) fragment.onNext() else fragment.onPhoneSubmit()
    }
}
