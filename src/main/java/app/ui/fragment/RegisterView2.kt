/*
 * Runs a sign-up form that shows one input at a time (phone, password, email, name, then an
 * optional referrer step) and keeps the values in a fragment-scoped SignUpPresenter. The
 * presenter's stepState LiveData decides which widgets are visible. Each input's change listener
 * writes its checked value into presenter fields, but only while stepState matches that input's
 * step, and sets loading, which shows or hides the continue button. The continue button reads the
 * current step and either moves stepState on directly or starts a use case whose handler takes the
 * flow onward. Listeners and observers are installed in onBeforeStop and cleared in
 * removeTextWatchers.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.domain.Logger2
import app.home.EmailAvailabilityHandler
import app.home.MonitoringRefreshHandler
import app.home.PasswordCheckHandler
import app.home.SignUpPresenter
import app.model2.Country
import app.model2.PhonePrefixCountries
import app.model2.ReferrerData
import app.ui.contract.RegistrationView
import app.ui.contract.RegistrationView.RegistrationField
import app.ui.contract.RegistrationView.RegistrationField.EMAIL
import app.ui.contract.RegistrationView.RegistrationField.NAME
import app.ui.contract.RegistrationView.RegistrationField.PASSWORD
import app.ui.contract.RegistrationView.RegistrationField.PHONE
import app.ui.contract.RegistrationView.RegistrationField.REFERRER
import app.ui.contract.RegistrationView.Input as RegistrationInput
import app.ui.screen.RegisterRouter
import app.usecase.BooleanQueryTask
import app.usecase.CheckNameTask
import app.usecase.SaveSettingTask
import com.evtadex.sister.R
import com.evtadex.sister.databinding.ViewRegisterBinding
import app.util.showGenericError
import app.extensions.countryFromBundle
import app.extensions.phonePrefixCountriesFromBundle
import com.evtadex.sister.util.scrollWithDelay

/**
 * Screen that implements RegistrationView on top of BaseMvpFragment. It reaches every widget by
 * casting the shared binding to ViewRegisterBinding.
 */
class RegisterView2
    : BaseMvpFragment<RegistrationView, RegisterRouter, SignUpPresenter, ViewRegisterBinding, RegistrationInput>(),
    RegistrationView {
    // Builds the screen input from the fragment arguments. The !! means arguments without phone
    // prefix countries throw a NullPointerException, and requireArguments throws when no arguments
    // were set at all. A missing "phone" key yields a null phoneNumber.
    override fun getValue(): RegistrationInput {
        val bundle = requireArguments()
        return RegistrationInput(
            phonePrefixCountries = PhonePrefixCountries.phonePrefixCountriesFromBundle(
                bundle
            )!!,
            country = Country.countryFromBundle(
                bundle
            ),
            phoneNumber = bundle.getString("phone", null)
        )
    }

    override val title: String = "RegisterView"

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewRegisterBinding {
        // Inflates with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        return ViewRegisterBinding.inflate(
            inflater,
            container,
            false
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    // Created lazily by viewModels() on first access and scoped to this fragment, so stepState and
    // the entered values survive configuration changes.
    override val presenter: SignUpPresenter by viewModels()

    // Clears the text in the referrer name widget.
    override fun onSubmit() {
        (binding as ViewRegisterBinding).nedtcReferrer.name = ""
    }

    // Clears the email widget by setting its email to null.
    override fun onBackClicked() {
        (binding as ViewRegisterBinding).eedtcEmail.email = null
    }

    // Moves keyboard focus to the inner phone text field.
    override fun onNextClicked() {
        (binding as ViewRegisterBinding).petcPhone.mEtPhone.requestFocus()
    }

    // Pushes the raw phone string into the phone widget.
    override fun onTextChanged(rawPhone: String?) {
        (binding as ViewRegisterBinding).petcPhone.setPhone(rawPhone)
    }

    // Switches the password widget to show its characters once the view is bound.
    override fun onViewBound(view: View) {
        (binding as ViewRegisterBinding).pciPassword.setVisiblePassword(true)
    }

    // Runs the base cleanup first. Then it detaches every change and click listener installed in
    // onBeforeStop, so the widgets stop writing into the presenter.
    override fun removeTextWatchers() {
        super.removeTextWatchers()

        (binding as ViewRegisterBinding).apply {
            petcPhone.setOnPhoneChangeListener(null)
            pciPassword.setOnValueChangeListener(null)
            eedtcEmail.setOnEmailChangeListener(null)
            nedtcName.setOnNameChangeListener(null)
            nedtcReferrer.setOnNameChangeListener(null)
            dedtcDocumentId.onDocumentIdChangeListener = null
        }
        (binding as ViewRegisterBinding).apply {
            btnContinue.setOnClickListener(null)
            petcPhone.setOnCountryClickListener(null)
        }
    }

    // Wires all widget listeners and the three LiveData observers. The listeners read and write
    // presenter state, and the observers redraw the form from that state.
    override fun onBeforeStop() {

        (binding as ViewRegisterBinding).apply {
            petcPhone.setOnPhoneChangeListener { isValid, phone ->
                presenter.apply {
                    // Phone events are acted on only during the PHONE step. A change fired in any
                    // other step is logged and dropped, so it cannot overwrite the stored number.
                    if (stepState.value == PHONE) {

                        // Only a valid, non-null phone is stored, and loading then turns true,
                        // which makes the continue button visible. For example, an invalid entry
                        // clears phoneNumber and sets loading to false, so the button becomes
                        // GONE.
                        if (isValid && phone != null) {
                            phoneNumber = phone
                            loading.value = true
                        } else {
                            phoneNumber = null
                            loading.value = false
                        }

                        logger.d("RegisterPresenter", "Setting valid phone number to $phone")
                    } else {
                        logger.d(
                            "RegisterPresenter",
                            "Ignoring phoneStatusChange(isValid: $isValid, '$phone')"
                        )
                    }
                }
            }

            pciPassword.setOnValueChangeListener { isValid, passwordText ->
                presenter.apply {
                    if (stepState.value == PASSWORD) {

                        if (isValid) {
                            // Requires the host to be attached, because host!! throws otherwise.
                            host!!.hideLoading()

                            password = passwordText
                        } else {
                            password = null
                        }

                        // The continue button follows password validity: it is visible only while
                        // the current entry is valid.
                        loading.value = isValid
                    }
                }

                // Scrolls after every password change, whatever the current step.
                svContent.scrollWithDelay(50L)
            }

            // Gaining focus triggers a longer 1000 ms scroll delay than the 50 ms used on value
            // changes.
            pciPassword.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    svContent.scrollWithDelay(
                        1000L
                    )
                }
            }

            eedtcEmail.setOnEmailChangeListener { isValid, email ->
                presenter.apply {
                    if (stepState.value == EMAIL) {

                        // An invalid email clears the stored value, so the EMAIL branch of the
                        // continue button shows an error instead of checking availability.
                        this.email = if (isValid) email else null

                        loading.value = isValid
                    }
                }
            }

            nedtcReferrer.setOnNameChangeListener { isValid, referrer ->
                presenter.apply {
                    if (stepState.value == REFERRER) {

                        // Stores an empty string rather than null, so nameInput is never null. The
                        // REFERRER branch treats a length of 0 as "nothing entered". For example,
                        // a valid but empty entry stores "".
                        val newName =
                            if (isValid && referrer != null && referrer.length > 0) referrer else ""
                        nameInput = newName

                        loading.value = isValid
                    }
                }
            }

            nedtcName.setOnNameChangeListener { isValid, name ->
                presenter.apply {
                    if (stepState.value == NAME) {

                        // An invalid name clears username, which makes the NAME branch show the
                        // generic error.
                        username = if (isValid) name else null

                        loading.value = isValid
                    }
                }
            }

            btnContinue.setOnClickListener {
                presenter.apply {
                    // Dispatches on the current step. A null stepState value makes the !! throw on
                    // click.
                    when (stepState.value!!) {

                        PHONE -> {
                            // Both a selected country and a validated phone are needed. If either
                            // is missing, a generic error is shown on the fragment's view.
                            val country = selectedCountry.value
                            val phone = phoneNumber

                            if (phone != null && country != null) {
                                logger.trackEvent(Logger2.Event.REGISTER_PHONE)
                                host!!.hideLoading()

                                // Attaches the use case before executing it. The country is passed
                                // as the user and the phone as the code, and the
                                // PasswordCheckHandler result decides what happens next.
                                attachUseCase(userCheckUseCase)
                                userCheckUseCase.execute(
                                    PasswordCheckHandler(
                                        presenter = this,
                                        user = country
                                    ),
                                    BooleanQueryTask(
                                        useCase = userCheckUseCase,
                                        user = country,
                                        code = phone
                                    )
                                )
                            } else {
                                view!!.showGenericError()
                            }
                        }

                        // The password step needs no remote check: it moves straight to EMAIL.
                        // Setting loading to false keeps the button hidden until a valid email
                        // arrives.
                        PASSWORD -> {
                            if (password != null) {
                                logger.trackEvent(Logger2.Event.REGISTER_PASSWORD)
                                loading.value = false
                                host!!.showLoading()
                                stepState.value = EMAIL
                            } else {
                                view!!.showGenericError()
                            }
                        }

                        EMAIL -> {
                            if (email != null) {
                                host!!.hideLoading()

                                attachUseCase(
                                    interactor
                                )
                                // The email is checked through the interactor, and
                                // EmailAvailabilityHandler takes the flow onward. The !! re-reads
                                // the presenter property after the null check above.
                                interactor.execute(EmailAvailabilityHandler(this),
                                    CheckNameTask(
                                        interactor = interactor,
                                        value = email!!
                                    ))
                            } else {
                                view!!.showGenericError()
                            }
                        }

                        NAME -> {
                            if (username != null) {
                                logger.trackEvent(Logger2.Event.REGISTER_NAME)

                                // Keeps the continue button visible while this step decides where
                                // to go next.
                                loading.value = true

                                // The REFERRER step is shown only when the pending token's url
                                // contains "not%20set" after position 0. A match at index 0 does
                                // not count, and a null url becomes "" and never matches.
                                val referrer = pendingToken

                                /* PROVISIONAL
                                 * Esta condición es muy frágil: si el link es modificado y ya no
                                 * contiene la cadena con valor de %20 sino por ejemplo
                                 * -22-55-%(espacio), la app jamás mostrará el fragmento.
                                 *
                                 * Lo más apropiado sería evaluar el source y si la cadena
                                 * value es "not set" mostrar la vista, sin importar el valor.
                                 */
                                if (referrer != null && referrer.url.orEmpty().indexOf("not%20set") > 0) {
                                    // Switches to the referrer step with loading true, so the
                                    // continue button stays visible and the user can skip it.
                                    stepState.value = REFERRER

                                    host!!.showLoading()
                                    loading.value = true
                                } else {
                                    // With no matching token, sign-up is submitted at once.
                                    host!!.hideLoading()
                                    submitSignUp()
                                }
                            } else {
                                view!!.showGenericError()
                            }
                        }

                        REFERRER -> {
                            logger.trackEvent(Logger2.Event.REGISTER_REFERRER)

                            host!!.hideLoading()

                            // A referrer is saved only when a name was entered and a pending token
                            // exists. The campaign source embeds nameInput, for example "abc"
                            // gives "...utm_content=abc", and the token's timestamps and
                            // instantExperience are kept.
                            if (nameInput.length > 0) {
                                pendingToken?.let {
                                    val campaignSource =
                                        "utm_source=REFERRALSISTER&utm_medium=manual&utm_content=$nameInput"
                                    val beginInstallTimestamp = it.beginInstallTimestamp
                                    val clickTimestamp = it.clickTimestamp
                                    val instantExperience = it.instantExperience
                                    val referrerData = ReferrerData(
                                        campaignSource,
                                        clickTimestamp,
                                        beginInstallTimestamp,
                                        instantExperience
                                    )

                                    logger.info(
                                        "RegisterPresenter",
                                        "Resetting local referrer with '$nameInput' to $referrerData"
                                    )
                                    // Saves the rebuilt referrer through sessionRepo, and
                                    // MonitoringRefreshHandler continues from there.
                                    attachUseCase(
                                        sessionRepo
                                    )
                                    sessionRepo.execute(MonitoringRefreshHandler(this),
                                        SaveSettingTask(
                                            settingsUseCase = sessionRepo,
                                            setting = referrerData
                                        ))

                                    // Returns early so submitSignUp below is not called on this
                                    // path.
                                    return@setOnClickListener
                                }
                            }

                            // Reached when nameInput is empty or pendingToken is null. Sign-up
                            // goes ahead without a referrer.
                            logger.info("RegisterPresenter", "User did pass through local referrer screen without doing anything")
                            submitSignUp()
                        }
                    }
                }
            }

            petcPhone.setOnCountryClickListener {
                presenter.apply {
                    // A click on the country control is forwarded to host.onPickerClosed, and
                    // host!! throws if no host is attached.
                    host!!.onPickerClosed()
                }
            }
        }

        observeLiveData(
            presenter.stepState
        ) { step ->
            (binding as ViewRegisterBinding).apply {
                // Hides every input and text first, then shows only what the new step needs.
                // INVISIBLE keeps each view's layout space, so the form does not shift.
                listOf<View>(eedtcEmail,
                    nedtcName,
                    nedtcReferrer, dedtcDocumentId,
                    pciPassword,
                    petcPhone,
                    tvSubtitle,
                    tvTitle).forEach {

                    it.visibility = View.INVISIBLE
                }

                when (step) {
                    PHONE -> {
                        tvTitle.setText(R.string.register_enter_your_phone)
                        tvTitle.visibility = View.VISIBLE

                        petcPhone.visibility = View.VISIBLE

                        petcPhone.mEtPhone.requestFocus()
                    }

                    PASSWORD -> {
                        tvTitle.setText(R.string.register_security_code_title)
                        tvSubtitle.setText(R.string.register_security_code_subtitle)

                        tvTitle.visibility = View.VISIBLE
                        tvSubtitle.visibility = View.VISIBLE

                        pciPassword.visibility = View.VISIBLE
                        // Clears any earlier entry each time the password step appears.
                        pciPassword.reset()
                    }

                    EMAIL -> {
                        tvTitle.setText(R.string.register_email_title)
                        tvSubtitle.setText(R.string.register_email_subtitle)

                        tvTitle.visibility = View.VISIBLE
                        tvSubtitle.visibility = View.VISIBLE

                        eedtcEmail.visibility = View.VISIBLE

                        // Uses the extension's default delay, so the scroll runs after the new
                        // input has been laid out.
                        svContent.scrollWithDelay()

                        eedtcEmail.requestFocus()
                    }

                    NAME -> {
                        tvTitle.setText(R.string.register_name_title)

                        tvTitle.visibility = View.VISIBLE

                        nedtcName.visibility = View.VISIBLE

                        svContent.scrollWithDelay()

                        nedtcName.requestFocus()
                    }

                    REFERRER -> {
                        tvTitle.setText(R.string.register_referral_title)
                        tvSubtitle.setText(R.string.register_referral_body)

                        tvTitle.visibility = View.VISIBLE
                        tvSubtitle.visibility = View.VISIBLE

                        nedtcReferrer.visibility = View.VISIBLE

                        svContent.scrollWithDelay()

                        nedtcReferrer.requestFocus()
                    }
                }
            }
        }

        observeLiveData(
            presenter.loading
        ) {
            (binding as ViewRegisterBinding).apply {
                // GONE removes the button from the layout whenever loading is false.
                btnContinue.visibility =
                        if (it) View.VISIBLE
                        else View.GONE
            }
        }

        observeLiveData(
            presenter.selectedCountry
        ) {
            (binding as ViewRegisterBinding).apply {
                // Keeps the phone widget's country in step with the presenter's selected country.
                petcPhone.setCountry(it)
            }
        }
    }

    // Clears the name widget's text.
    override fun showCountries() {
        (binding as ViewRegisterBinding).nedtcName.name = ""
    }

    // Clears the password widget's entered password.
    override fun hideCountries() {
        (binding as ViewRegisterBinding).pciPassword.clearPassword()
    }
}
