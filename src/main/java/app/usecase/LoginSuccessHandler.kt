/*
 * Finishes a sign-up once the Firebase sign-in reports back. On success it stores the password,
 * the logged-in flag, the user, the country and the password hash, starts the Firebase events
 * listener, tracks the login and posts a DidLogInEvent. It then returns the user. On failure it
 * builds a diagnostic text and has deviceController.loadDeviceName run ReportErrorTask with it.
 */
package app.usecase

import app.domain.Logger2
import e.a.c.errors.ErrorType
import app.model2.CountryTwoLetterCode
import app.model2.MyUser
import app.model2.PhonePrefixCountries
import app.result.SuccessResult
import com.evtadex.domain.DidLogInEvent
import app.result.Result

class LoginSuccessHandler(
    private val user: MyUser,
    private val useCase: UserSyncUseCase,
    private val email: String,
    private val prefixCountries: PhonePrefixCountries,
    private val callback: (Result<MyUser>) -> Unit,
    private val phone: String
) : (Boolean, Exception?) -> Unit {

    /**
     * On failure the callback still gets an error, but only later, through ReportErrorTask run by
     * loadDeviceName.
     */
    override fun invoke(success: Boolean, e: Exception?) {

        if (success) {
            // storePassword and hashPassword both receive email, the same value LoginTask passed
            // to signInToFirebase as its second argument.
            useCase.mementoHelper.storePassword(email)
            useCase.userController.setLoggedIn(true)
            useCase.userController.setUser(user)

            // The country is null when the user has no two-letter code or when no id in
            // prefixCountries matches it, and that null is still passed to setCountry.
            val country = user.countryTwoLetterCode?.let { countryCodeName ->
                val countryCode = CountryTwoLetterCode(countryCodeName).value
                prefixCountries.countries.firstOrNull { it.id == countryCode }
            }
            useCase.userController.setCountry(country)

            useCase.userController.setPasswordHash(useCase.cryptoHelper.hashPassword(email))

            useCase.userFirebaseEventsHub.startListening()

            useCase.tracker.setUser(user)
            useCase.tracker.track(Logger2.LogLevel.LOGIN)
            useCase.eventHelper.send(
                DidLogInEvent::class.java.simpleName,
                DidLogInEvent(user)
            )
            callback(SuccessResult(user))
        } else {
            // ReportErrorTask appends this text after the string produced by loadDeviceName, or
            // after the exception text if that lookup fails, separated by "| ".
            val text = "${user.username} firebaseId ${user.firebaseId}, phone: $phone"
            useCase.deviceController.loadDeviceName(
                ReportErrorTask(
                    logger = useCase.tracker,
                    callback = callback,
                    errorType = ErrorType.FIREBASE_LOGIN_0,
                    message = text,
                    exception = e
                )
            )
        }
    }
}
