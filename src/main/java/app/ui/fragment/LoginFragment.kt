/*
 * Runs the login screen as a small state machine that moves between phone entry and password
 * entry. createPresenter wires a LoginUseCase and a LoginPresenter from the shared
 * DependencyContainer. loadData then attaches listeners that write the phone and auth code into
 * the presenter's state, and the continue button picks a use case from the current
 * CredentialState. The presenter calls back through the CredentialView methods, which swap the
 * visible inputs, the title and the state. initViews must run before loadData, because the
 * listeners touch lateinit views that would otherwise throw.
 */
package app.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.evtadex.sister.R
import com.evtadex.sister.component.PasswordCustomInput
import com.evtadex.sister.component.PhoneEditTextChecker
import app.ui.screen.LoginNavigator
import com.evtadex.sister.presenter.BasePresenter
import com.evtadex.sister.presenter.LoginPresenter
import app.container.DependencyContainer
import app.home.LoginResultHandler
import app.home.LoginResultHandler2
import app.model2.Country
import app.ui.contract.CredentialView
import app.usecase.BooleanQueryTask
import app.usecase.LoginFetchTask
import app.usecase.LoginUseCase
import app.util.showGenericError
import app.util.setOnClickAction
import app.util.smoothScrollToTop

class LoginFragment : BasePresenterFragment<BasePresenter<*, *>>(), CredentialView {

    override val layoutResId: Int get() {
        return R.layout.view_login
    }

    /**
     * Current step of the flow, read by the continue button to choose between the
     * phone-registration check and the login request; it starts at PHONE.
     */
    override var state = CredentialView.CredentialState.PHONE
    /**
     * Left non-private because LoginInputListener scrolls it after every password change.
     */
    lateinit var scrollContent: ScrollView
    private lateinit var phoneInput: PhoneEditTextChecker
    private lateinit var passwordInput: PasswordCustomInput
    private lateinit var continueButton: Button
    private lateinit var titleView: TextView
    private lateinit var recoverPasswordView: TextView

    /**
     * Each view is looked up by ID and asserted with !!, so a layout missing any of them fails
     * here; the password input starts with visible-password turned off.
     */
    override fun initViews(v: View) =
        v.run {
            scrollContent = findViewById<ScrollView>(R.id.svContent)!!
            titleView = findViewById<TextView>(R.id.tvTitle)!!
            continueButton = findViewById<Button>(R.id.btnContinue)!!
            phoneInput = findViewById<PhoneEditTextChecker>(R.id.petcPhone)!!
            passwordInput = findViewById<PasswordCustomInput>(R.id.pciPassword)!!
            recoverPasswordView = findViewById<TextView>(R.id.tvRecoverPassword)!!
            passwordInput.setVisiblePassword(false)
        }

    /**
     * The cast of activity throws if the host activity is absent or is not a LoginNavigator; the
     * fragment itself is passed as the presenter's view.
     */
    override fun createPresenter(): BasePresenter<*, *> {
        val container = DependencyContainer.instance
        val navigator = activity as LoginNavigator
        val loginUseCase = LoginUseCase(
            container.userRepository(),
            container.deviceRepository(),
            container.accountRepository(),
            container.tokenStorage(), container.profileRepository(), container.cryptoService(), container.syncUseCase(),
            container.sessionService(),
            container.keyService(), container.pushService(), container.settingsStorage(), container.authRepository(),
        )
        // Both executors are attached before the presenter exists, so they are in place before the
        // continue button can call execute.
        loginUseCase.setWorkExecutor(container.workExecutor())
        loginUseCase.setResultExecutor(container.resultExecutor())
        return LoginPresenter(
            this, navigator, loginUseCase,
            container.checkIfPhoneIsRegisteredUseCase(), container.sessionUseCase()
        )
    }

    override fun loadData() {
        // Kind 0 stores the phone text and kind 1 stores or clears the auth code; both also toggle
        // the continue button's visibility.
        phoneInput.setOnPhoneChangeListener(LoginInputListener(0, this))
        passwordInput.setOnValueChangeListener(LoginInputListener(1, this))
        // Focusing the password field scrolls the content back to the top, passing 1000 to
        // smoothScrollToTop.
        passwordInput.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) scrollContent.smoothScrollToTop(1000)
        }
        // The branch runs inside the presenter, so state, view, selectedCountry and the use cases
        // all belong to it; selectedCountry!! throws if no country has been set.
        continueButton.setOnClickListener {
            (presenter as LoginPresenter).apply {
                when (view.state) {
                    CredentialView.CredentialState.PHONE -> {
                        // In the phone step, a missing phone shows a generic error; otherwise the
                        // registration check runs and its result goes to LoginResultHandler2.
                        if (state.phone == null) view.showGenericError()
                        else with(checkIfPhoneIsRegisteredUseCase) {
                            runUseCase(this)
                            execute(
                                LoginResultHandler2(this@apply),
                                BooleanQueryTask(
                                    this,
                                    selectedCountry!!, state.phone!!
                                )
                            )
                        }
                    }

                    // Both password states share one request path and differ only in the title and
                    // the recover link that are shown.
                    CredentialView.CredentialState.PASSWORD,
                    CredentialView.CredentialState.WRONG_PASSWORD,
                    -> {
                        // Login needs the auth code that LoginInputListener stores only when the
                        // password input reports a valid value; a null code shows a generic error
                        // instead.
                        if (state.authCode == null) view.showGenericError()
                        else with(loginUseCase) {
                            runUseCase(this)
                            execute(
                                LoginResultHandler(this@apply),
                                LoginFetchTask(
                                    this,
                                    selectedCountry!!, state.phone!!, state.authCode!!
                                )
                            )
                        }
                    }
                }
            }
        }
        // Tapping the country hides the alert, while tapping recover-password shows it with the
        // current country and phone.
        phoneInput.setOnCountryClickListener(LoginActionListener(0, this))
        recoverPasswordView.setOnClickAction(LoginActionListener(1, this))
    }

    /**
     * Enters the PASSWORD step: the phone field is GONE, so it takes no layout space, the recover
     * link is INVISIBLE, and any typed password is cleared.
     */
    override fun onForgotPassword() {
        state = CredentialView.CredentialState.PASSWORD
        titleView.setText(R.string.login_enter_your_password)
        passwordInput.visibility = View.VISIBLE
        recoverPasswordView.visibility = View.INVISIBLE
        phoneInput.visibility = View.GONE
        scrollContent.smoothScrollToTop()
        passwordInput.clearPassword()
    }

    /**
     * Goes back to the PHONE step and focuses the phone field; the password field is hidden but
     * not cleared here.
     */
    override fun onWrongPassword() {
        state = CredentialView.CredentialState.PHONE
        titleView.setText(R.string.login_enter_your_phone)
        passwordInput.visibility = View.INVISIBLE
        recoverPasswordView.visibility = View.INVISIBLE
        phoneInput.visibility = View.VISIBLE
        phoneInput.requestFocus()
    }

    /**
     * Same layout as onForgotPassword, but with the security-code error title and the recover link
     * visible, and the state set to WRONG_PASSWORD.
     */
    override fun onSubmitCode() {
        state = CredentialView.CredentialState.WRONG_PASSWORD
        titleView.setText(R.string.login_error_security_code_title)
        passwordInput.visibility = View.VISIBLE
        recoverPasswordView.visibility = View.VISIBLE
        phoneInput.visibility = View.GONE
        scrollContent.smoothScrollToTop()
        passwordInput.clearPassword()
    }

    override fun setPhone(phoneNumber: String?) {
        phoneInput.setPhone(phoneNumber)
    }

    override fun setCountry(selectedCountry: Country) {
        phoneInput.setCountry(selectedCountry)
    }

    /**
     * Called on invalid input, so the continue button shows only while the latest input is valid;
     * onNext below is its counterpart.
     */
    override fun onPhoneSubmit() {
        continueButton.visibility = View.INVISIBLE
    }

    override fun onNext() {
        continueButton.visibility = View.VISIBLE
    }

    override val title: String = "LoginView"
}
