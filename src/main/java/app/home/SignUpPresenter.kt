package app.home

import app.data.live.DistinctLiveData
import app.model2.Country
import app.model2.ReferrerData
import app.ui.screen.RegisterRouter
import app.result.ErrorResult
import app.result.SuccessResult
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.RegistrationField
import app.ui.contract.RegistrationInput
import app.ui.contract.RegistrationView
import app.ui.screen.Checkable
import app.usecase.AppStartUseCase2
import app.usecase.AppStateUseCase
import app.usecase.LoginTask
import app.usecase.ReferrerDataTask
import app.usecase.UserCheckUseCase
import app.usecase.UserFlagUseCase
import app.usecase.UserSyncUseCase

class SignUpPresenter : InputPresenter<RegistrationInput,
        RegistrationView, RegisterRouter>(),
    NavBarStateProvider, Checkable {

    private var username: String? = null
    private var password: String? = null
    private var phoneNumber: String? = null

    private var nameInput: String = ""

    private var email: String? = null
    private var passwordSet: Boolean = false
    private var referrerData: ReferrerData? = null

    private val screenType = NavBarState.DEFAULT

    private val accountRepo: UserCheckUseCase =
            createUseCase(UserRepoProvider)
    private val interactor: UserFlagUseCase =
            createUseCase(PhoneValidatorFactory)
    private val emailRepo: UserSyncUseCase =
            createUseCase(PhoneNumberInteractorFactory)
    private val permissionsRepo: AppStateUseCase =
            createUseCase(SessionProvider)
    private val sessionRepo: AppStartUseCase2 =
            createUseCase(AccountProvider)

    private val stepState = DistinctLiveData(RegistrationField.PHONE)
    private val selectedCountry = DistinctLiveData<Country>()
    private val loading = DistinctLiveData(false)

    public override fun onStart() {
        permissionsRepo.execute({ referrerData = it }, ReferrerDataTask(permissionsRepo))

        with(input) {
            if (country != null && (phoneNumber?.isNotEmpty() == true)) {
                stepState.k(RegistrationField.PASSWORD)
                selectedCountry.k(input.country)
                view!!.onTextChanged(phoneNumber)
                passwordSet = true
            } else {
                stepState.k(RegistrationField.PHONE)
                selectedCountry.k(input.phonePrefixCountries.defaultCountry)
                lifecycleQueue.queueTask {
                    view!!.onPhoneStepStarted()
                }
            }
            this@SignUpPresenter.phoneNumber = input.phoneNumber
            host!!.showLoading()
        }
    }

    fun submitSignUp() {
        registerUseCase(emailRepo)
        emailRepo.execute(
            {
                when (it) {
                    is ErrorResult -> view!!.showTitle(it.exception.message)
                    is SuccessResult -> {
                        loading.k(false)
                        host!!.onPickerOpened()
                    }
                }
            },
            LoginTask(
                emailRepo,
                email!!,
                password!!,
                phoneNumber!!,
                countryTwoLetterCode = selectedCountry.d()!!.twoLetterCode,
                username = username!!,
                phonePrefixCountries = input.phonePrefixCountries
            )
        )
    }

    override fun getNavBarState() = screenType

    // Steps back one registration step; true when there is no earlier step to return to.
    override fun isChecked() = when (this.stepState.d()!!) {
        RegistrationField.PHONE -> true
        RegistrationField.PASSWORD -> {
            if (passwordSet) {
                true
            } else {
                view!!.showPhoneStep()
                password = null
                stepState.k(RegistrationField.PHONE)
                loading.k(true)
                false
            }
        }
        RegistrationField.EMAIL -> {
            view!!.showPasswordStep()
            email = null
            stepState.k(RegistrationField.PASSWORD)
            loading.k(false)
            false
        }
        RegistrationField.NAME -> {
            view!!.showEmailStep()
            username = null
            stepState.k(RegistrationField.EMAIL)
            loading.k(true)
            false
        }
        RegistrationField.CONFIRMATION -> {
            view!!.showNameStep()
            nameInput = ""
            stepState.k(RegistrationField.NAME)
            loading.k(true)
            false
        }
    }

    companion object {
        const val INITIAL_STEP = 0
    }
}
