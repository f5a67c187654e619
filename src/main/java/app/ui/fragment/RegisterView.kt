/*
 * Runs a two-stage phone screen (SMS code entry, then a new password), with the stage chosen by
 * the presenter's codeStatus LiveData. onBeforeStop wires every listener and observer. Input
 * listeners store valid values in the presenter and flip isSending, which shows or hides the
 * continue button. Continue either signs in to Firebase with the verification id and entered code,
 * or sends a password reset using the stored password and Firebase token. removeTextWatchers
 * detaches the input listeners that onBeforeStop set.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.camera.SignInCompleteListener
import app.camera.UnknownCodeNotifier
import app.util.showGenericError
import app.extensions.countryFromBundle
import app.extensions.scrollToView
import app.util.setOnClickDebounceListener
import app.home.EmailSupportIntentHandler
import app.home.PhoneVerificationPresenter
import app.home.SubscriptionResultHandler as ResetPasswordCallback
import app.model2.Country
import app.ui.contract.CodeView
import app.ui.contract.CodeView.CodeError
import app.ui.contract.CodeView.CodeInput
import app.ui.dialog.PhoneVerificationProblemsDialog
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.evtadex.sister.R
import com.evtadex.sister.databinding.ViewForgotPasswordBinding
import java.util.concurrent.TimeUnit

class RegisterView : BaseViewBindingFragment<ViewForgotPasswordBinding>(), CodeView {
    companion object {
        const val DEFAULT_STATE = 0
    }

    private val screenName = "RegisterView"

    /**
     * The presenter comes from viewModels, so it is scoped to this fragment and outlives
     * configuration changes.
     */
    private val viewModelDelegate = viewModels<PhoneVerificationPresenter>()
    override val presenter: PhoneVerificationPresenter
        get() = viewModelDelegate.value

    /**
     * Builds the input from the fragment arguments; it throws if the country or the "phone" entry
     * is missing, because of the non-null assertions.
     */
    override fun getValue() = requireArguments().let { args ->
        CodeInput(
            country = Country.countryFromBundle(args)!!,
            phoneNumber = args.getString("phone", null)!!
        )
    }

    override val title: String
        get() = screenName

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        ViewForgotPasswordBinding.inflate(inflater, parent, false)

    /**
     * Clears the same three listeners that onBeforeStop installs, so inputs stop writing into the
     * presenter; fcciCode never gets a focus listener, so none is cleared.
     */
    override fun removeTextWatchers() {
        super.removeTextWatchers()
        binding.pciPassword.setOnValueChangeListener(null)
        binding.pciPassword.setOnFocusChangeListener(null)
        binding.fcciCode.setOnValueChangeListener(null)
    }

    override fun onBeforeStop() {
        binding.apply {
            // Acts only in the PASSWORD stage: a valid password is kept in countryPrefix and
            // isSending becomes true, which shows Continue; an invalid one clears it and hides
            // Continue. The scroll below runs in every stage.
            pciPassword.setOnValueChangeListener { isValid, password ->
                presenter.run {
                    if (codeStatus.value == CodeError.PASSWORD) {
                        if (isValid) {
                            countryPrefix = password
                            host!!.hideLoading()
                            isSending.setValue(true)
                        } else {
                            countryPrefix = null
                            isSending.setValue(false)
                        }
                    }
                }
                svContent.scrollToView(50L)
            }

            // Gaining focus scrolls the content; losing focus does nothing.
            pciPassword.setOnFocusChangeListener { _, hasFocus ->
                when (hasFocus) {
                    true -> svContent.scrollToView(1000L)
                    else -> {}
                }
            }

            btnContinue.setOnClickListener {
                presenter.run {
                    // The non-null assertion throws if codeStatus has no value yet.
                    when (codeStatus.value!!) {
                        // The entered code is held in phoneNumber; when it is null, a generic
                        // error is shown and no request is made.
                        CodeError.CODE, CodeError.WRONG_CODE -> if (phoneNumber != null) {
                            host!!.showLoading()
                            val code = phoneNumber!!
                            phoneVerificationHandler.run {
                                // With no verification id yet, UnknownCodeNotifier is queued
                                // instead, and nothing happens if lifecycleQueue is null.
                                if (mVerificationId != null) {
                                    val credential = PhoneAuthProvider.getCredential(mVerificationId!!, code)
                                    // Binding the listener to hostActivity ties the callback to
                                    // that activity's lifecycle, as the Tasks API does for
                                    // activity-scoped listeners.
                                    FirebaseAuth.getInstance().signInWithCredential(credential)
                                        .addOnCompleteListener(hostActivity, SignInCompleteListener(this))
                                } else {
                                    lifecycleQueue?.queueTask(UnknownCodeNotifier(this))
                                }
                            }
                        } else {
                            view!!.showGenericError()
                        }
                        CodeError.PASSWORD -> {
                            // The reset requires countryPrefix and firebaseTokenId to be set,
                            // otherwise the assertions throw; ResetPasswordCallback receives the
                            // result.
                            attachUseCase(serverContactService)
                            serverContactService.resetPassword(
                                countryTwoLetterCode = input.country.id,
                                phone = input.phoneNumber,
                                password = countryPrefix!!,
                                firebaseToken = firebaseTokenId!!,
                                callback = ResetPasswordCallback(this)
                            )
                        }
                    }
                }
            }

            // Mirrors the password listener but applies in every stage except PASSWORD, storing a
            // valid code in phoneNumber.
            fcciCode.setOnValueChangeListener { isValid, code ->
                presenter.run {
                    if (codeStatus.value != CodeError.PASSWORD) {
                        if (isValid) {
                            phoneNumber = code
                            host!!.hideLoading()
                            isSending.setValue(true)
                        } else {
                            phoneNumber = null
                            isSending.setValue(false)
                        }
                    }
                }
                svContent.scrollToView(50L)
            }

            // The resend link starts disabled and is enabled only when the isResending observer
            // below receives true.
            tvResendCode.isEnabled = false

            tvResendCode.setOnClickDebounceListener {
                presenter.run {
                    // Disables the link immediately so it cannot be tapped again until isResending
                    // turns true.
                    isResending.setValue(false)
                    // Only the first resend goes to Firebase; later ones open the problems dialog.
                    if (attempts < 1) {
                        // The countdown ends 60000 ms from now, matching the 60-second
                        // verification timeout passed to Firebase.
                        countdownEndTime = System.currentTimeMillis() + 60000
                        startCountdown()
                        // These are read into locals before entering phoneVerificationHandler's
                        // scope, where callbacks and resendToken resolve against the handler.
                        val activity = hostActivity
                        val prefix = input.country.code
                        val phone = input.phoneNumber
                        phoneVerificationHandler.run {
                            PhoneAuthProvider.verifyPhoneNumber(
                                PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance(FirebaseApp.getInstance()))
                                    .setPhoneNumber("+$prefix$phone")
                                    .setTimeout(60L, TimeUnit.SECONDS)
                                    .setActivity(activity)
                                    .setCallbacks(callbacks)
                                    .setForceResendingToken(resendToken)
                                    .build()
                            )
                        }
                        // After this increment, attempts is 1, so the next tap opens the problems
                        // dialog.
                        attempts++
                    } else {
                        PhoneVerificationProblemsDialog(
                            context = hostActivity,
                            onOkButton = EmailSupportIntentHandler(this)
                        ).show()
                    }
                }
            }

            // Each stage shows one input. WRONG_CODE behaves like CODE but also clears what was
            // typed, and PASSWORD hides the code, resend and timer views and resets the password
            // field.
            observeLiveData(presenter.codeStatus) { codeStatus ->
                when (codeStatus) {
                    CodeError.CODE -> {
                        tvTitle.setText(R.string.phone_verify_code_title)
                        pciPassword.visibility = View.INVISIBLE
                        fcciCode.visibility = View.VISIBLE
                        tvResendCode.visibility = View.VISIBLE
                        svContent.scrollToView()
                        fcciCode.requestFocus()
                    }
                    CodeError.WRONG_CODE -> {
                        tvTitle.setText(R.string.phone_verify_wrong_code)
                        pciPassword.visibility = View.INVISIBLE
                        fcciCode.visibility = View.VISIBLE
                        tvResendCode.visibility = View.VISIBLE
                        svContent.scrollToView()
                        fcciCode.clearPassword()
                        fcciCode.requestFocus()
                    }
                    CodeError.PASSWORD -> {
                        tvTitle.setText(R.string.login_enter_your_password)
                        pciPassword.visibility = View.VISIBLE
                        fcciCode.visibility = View.INVISIBLE
                        tvResendCode.visibility = View.INVISIBLE
                        tvResendCodeTimer.visibility = View.INVISIBLE
                        svContent.scrollToView()
                        pciPassword.reset()
                    }
                }
            }

            // Continue is visible only while the current input is valid.
            observeLiveData(presenter.isSending) {
                btnContinue.visibility = if (it) View.VISIBLE else View.INVISIBLE
            }

            observeLiveData(presenter.isResending) {
                tvResendCode.isEnabled = it
            }

            // A non-null message is shown in the timer view; null empties and hides it.
            observeLiveData(presenter.errorMessage) {
                it?.also {
                    tvResendCodeTimer.text = it
                    tvResendCodeTimer.visibility = View.VISIBLE
                } ?: run {
                    tvResendCodeTimer.text = ""
                    tvResendCodeTimer.visibility = View.INVISIBLE
                }
            }
        }
    }
}
