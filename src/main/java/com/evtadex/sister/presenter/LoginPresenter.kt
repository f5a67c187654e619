/*
 * Prepares the login screen from the bundle and handles back presses through Checkable. loadData
 * reads the country list and, when the bundle carries both a country and a phone, selects that
 * country and stores the phone in LoginState. Otherwise it selects the list's default country.
 * Both paths finish with navigator.onLoginReady. LoginState is obtained from the activity's
 * ViewModelStore.
 */
package com.evtadex.sister.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.extensions.countryFromBundle
import app.extensions.phonePrefixCountriesFromBundle
import app.model2.Country
import app.model2.PhonePrefixCountries
import app.usecase.LoginUseCase
import app.usecase.NotifyReferralCodeUseCase
import app.usecase.UserCheckUseCase
import app.ui.screen.Checkable
import app.ui.screen.LoginNavigator
import app.ui.contract.CredentialView

class LoginPresenter(
        view: CredentialView,
        navigator: LoginNavigator,
        internal val loginUseCase: LoginUseCase,
        internal val checkIfPhoneIsRegisteredUseCase: UserCheckUseCase,
        notifyInstallationReferralCodeIfNeededUseCase: NotifyReferralCodeUseCase
) : BasePresenter<CredentialView, LoginNavigator>(view, navigator), Checkable {

    // Shared with the activity so the entered data survives between login screens
    val state: LoginState by view.viewModel(LoginState::class, { activity.viewModelStore }, { ViewModelProvider.NewInstanceFactory() })
    /**
     * Set only in loadData, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mPhonePrefixCountries: PhonePrefixCountries
    internal var selectedCountry: Country? = null

    init {
        trackUseCase(checkIfPhoneIsRegisteredUseCase)
        trackUseCase(loginUseCase)
        trackUseCase(notifyInstallationReferralCodeIfNeededUseCase)
    }

    override fun loadData() {
        // Throws NullPointerException when the bundle holds no country list.
        mPhonePrefixCountries = phonePrefixCountriesFromBundle(PhonePrefixCountries, bundle)!!
        val country = Country.countryFromBundle(bundle)
        val phone = bundle?.getString("phone")

        // Both values are needed: a bundle with a country but no "phone" takes the default-country
        // branch and keeps state.phone unchanged.
        if (country != null && phone != null){

            selectCountry(country)
            state.phone = phone
            view.setPhone(state.phone)
            view.onForgotPassword()
        } else {
            selectCountry(mPhonePrefixCountries.default)
            view.onWrongPassword()
        }
        navigator.onLoginReady()
    }

    fun selectCountry(value: Country) {
        selectedCountry = value
        view.setCountry(value)
    }

    /**
     * Password states move the view back to wrong-password mode and call onNext, PHONE navigates
     * back, and any other state does nothing. The result is false in every case.
     */
    override fun isChecked(): Boolean {
        when (view.state) {
            CredentialView.CredentialState.PASSWORD, CredentialView.CredentialState.WRONG_PASSWORD -> {
                view.onWrongPassword()
                view.onNext()
            }
            CredentialView.CredentialState.PHONE -> {
                navigator.goBack()
            }
        }

        return false
    }

    /**
     * Holds the phone number entered during login.
     */
    class LoginState : ViewModel() {
        var phone: String? = null
        var authCode: String? = null

    }
}
