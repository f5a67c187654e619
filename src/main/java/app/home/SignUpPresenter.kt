/*
 * Runs a multi-step registration screen, keeping each step's answer in its own field and the
 * current step in stepState. onStart loads referrer data and chooses the first step from the
 * screen input. submitSignUp sends all collected answers as one LoginTask. isChecked walks back
 * through REFERRER, NAME, EMAIL, PASSWORD and PHONE. Most methods dereference view or host with
 * `!!`, so both must be attached.
 */
package app.home

import app.data.live.DistinctLiveData
import app.model2.Country
import app.model2.ReferrerData
import app.ui.screen.RegisterRouter
import app.result.ErrorResult
import app.result.SuccessResult
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.RegistrationView.RegistrationField
import app.ui.contract.RegistrationView.Input as RegistrationInput
import app.ui.contract.RegistrationView
import app.ui.screen.Checkable
import app.usecase.AppStartUseCase2
import app.usecase.AppStateUseCase
import app.usecase.LoginTask
import app.usecase.LoadReferrerLambda as ReferrerDataTask
import app.usecase.UserCheckUseCase
import app.usecase.UserFlagUseCase
import app.usecase.UserSyncUseCase

class SignUpPresenter : InputPresenter<RegistrationInput,
        RegistrationView, RegisterRouter>(),
    NavBarStateProvider, Checkable {

    var username: String? = null
    var password: String? = null
    var phoneNumber: String? = null

    var nameInput: String = ""

    var email: String? = null
    /**
     * Set when onStart starts at PASSWORD with a prefilled phone, which makes PASSWORD the
     * earliest step for going back.
     */
    private var passwordSet: Boolean = false
    /**
     * Filled by the onStart callback with loaded referrer data, and null until that callback runs.
     */
    var pendingToken: ReferrerData? = null

    private val screenType = NavBarState.DEFAULT

    /**
     * Each use case comes from handing a (DependencyContainer) -> use-case object to
     * createUseCase.
     */
    val userCheckUseCase: UserCheckUseCase =
            createUseCase(UserRepoProvider)
    val interactor: UserFlagUseCase =
            createUseCase(PhoneValidatorFactory)
    private val emailRepo: UserSyncUseCase =
            createUseCase(PhoneNumberInteractorFactory)
    private val permissionsRepo: AppStateUseCase =
            createUseCase(SessionProvider)
    val sessionRepo: AppStartUseCase2 =
            createUseCase(AccountProvider)

    val stepState = DistinctLiveData(RegistrationField.PHONE)
    val selectedCountry = DistinctLiveData<Country>()
    val loading = DistinctLiveData(false)

    public override fun onStart() {
        permissionsRepo.execute({ pendingToken = it }, ReferrerDataTask(permissionsRepo))

        with(input) {
            // Inside with(input), country and phoneNumber resolve to input's members. A known
            // country with a non-empty phone skips straight to PASSWORD.
            if (country != null && (phoneNumber?.isNotEmpty() == true)) {
                stepState.value = RegistrationField.PASSWORD
                selectedCountry.value = input.country
                view!!.onTextChanged(phoneNumber)
                passwordSet = true
            } else {
                stepState.value = RegistrationField.PHONE
                selectedCountry.value = input.phonePrefixCountries.default
                // onNextClicked runs later through lifecycleQueue, not during onStart.
                lifecycleQueue.queueTask {
                    view!!.onNextClicked()
                }
            }
            // The this@ qualifier is needed because a bare phoneNumber here means input's. The
            // copied value may be null or empty.
            this@SignUpPresenter.phoneNumber = input.phoneNumber
            host!!.showLoading()
        }
    }

    fun submitSignUp() {
        attachUseCase(emailRepo)
        // Every field in the task must be set and a country selected, or `!!` throws before the
        // task starts.
        emailRepo.execute(
            {
                // On failure, loading keeps its value and the message goes to showTitle. On
                // success, loading becomes false and the host's onPickerOpened runs.
                when (it) {
                    is ErrorResult -> view!!.showTitle(it.exception.message)
                    is SuccessResult -> {
                        loading.value = false
                        host!!.onPickerOpened()
                    }
                }
            },
            LoginTask(
                emailRepo,
                email!!,
                password!!,
                phoneNumber!!,
                countryCode = selectedCountry.value!!.id,
                name = username!!,
                prefixCountries = input.phonePrefixCountries
            )
        )
    }

    override fun getNavBarState() = screenType

    // Steps back one registration step; true when there is no earlier step to return to.
    override fun isChecked() = when (this.stepState.value!!) {
        RegistrationField.PHONE -> true
        RegistrationField.PASSWORD -> {
            // After a prefilled start, PHONE was never shown, so nothing earlier remains.
            if (passwordSet) {
                true
            } else {
                // Each back step clears the answer of the step being left: password here, then
                // email, username and nameInput below.
                view!!.hideCountries()
                password = null
                stepState.value = RegistrationField.PHONE
                loading.value = true
                false
            }
        }
        RegistrationField.EMAIL -> {
            view!!.onBackClicked()
            email = null
            stepState.value = RegistrationField.PASSWORD
            loading.value = false
            false
        }
        RegistrationField.NAME -> {
            view!!.showCountries()
            username = null
            stepState.value = RegistrationField.EMAIL
            loading.value = true
            false
        }
        RegistrationField.REFERRER -> {
            view!!.onSubmit()
            nameInput = ""
            stepState.value = RegistrationField.NAME
            loading.value = true
            false
        }
    }

    companion object {
        const val INITIAL_STEP = 0
    }
}
