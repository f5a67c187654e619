/*
 * Completes a login once the sign-in outcome is known. On success it stores and hashes the id,
 * sets the user and country, and restores places and server contacts. It then reads the current
 * monitoring. Only a readable monitoring with both restores true leads to applying the monitoring,
 * updating the widget and tracker, starting the events hub, sending DidLogInEvent and returning
 * the user. Other outcomes become LOGIN_STATE_RECOVERY or FIREBASE_LOGIN_2 errors.
 */
package app.usecase

import e.a.c.errors.ErrorType
import app.model2.Country
import app.model2.MyUser
import app.model2.UserId
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.DidLogInEvent
import com.evtadex.domain.exception.SisterException

class LoginRecoveryCallback(
    private val user: MyUser,
    private val useCase: LoginUseCase,
    private val userId: String,
    private val credentials: Country,
    private val callback: (Result<MyUser>) -> Unit,
    private val phone: String
) : (Boolean, Exception?) -> Unit {

    override fun invoke(isLoggedIn: Boolean, err: Exception?) {
        val errorType = ErrorType.LOGIN_STATE_RECOVERY
        // A false isLoggedIn skips every restore step and reports the user name, firebase id and
        // phone.
        if (isLoggedIn) {
                useCase.mementoHelper.storePassword(userId)
                useCase.userController.setUser(user)
            useCase.userController.setCountry(credentials)
            useCase.userController.setPasswordHash(useCase.cryptoHelper.hashPassword(userId))
            // Both restores always run; their results only gate the branch below.
            val isRiskEnabled = useCase.placeController.restorePlaces()
            val isAlertActive = useCase.serverContactController.restoreServerContacts(useCase.serverContactsRepository.count())
            val monitoring = useCase.monitoringController.currentMonitoring
            if (monitoring is SuccessResult) {
            val monitoringValue = monitoring.value
                // Example: places true and contacts false gives false, so the callback receives a
                // SisterException holding both flags and the monitoring value.
                val areLocationsEnabled = isRiskEnabled && isAlertActive
                if (areLocationsEnabled) {
                    useCase.monitoringController.setMonitoring(monitoringValue)
                    useCase.monitoringRepository.saveLocation(monitoringValue)
                    // A null monitoring is still set and saved, but contact flags and counts
                    // change only for a non-null one, and the widget is told which case applies.
                    if (monitoringValue != null) {
                        useCase.serverContactController.setMonitorFlags(monitoringValue.contactIds)
                        useCase.serverContactController.incrementMonitoringCounts(monitoringValue.contactIds)
                    }
                    useCase.widgetHelper.onAlertChanged(monitoringValue != null)
                    useCase.tracker.identify(user)
                    useCase.userFirebaseEventsHub.startListening()
                    useCase.eventHelper.send(DidLogInEvent::class.java.simpleName, DidLogInEvent(user))
                    callback(SuccessResult(user))
                } else {
                    val info = "login place:$isRiskEnabled state:$isAlertActive monitoring:$monitoringValue " + "firebase id:" + (user.id?.let{UserId.of(it)})
                    callback(ErrorResult(SisterException(errorType, info)))
                }
            } else if (monitoring is ErrorResult) {
            val error = monitoring.exception
                val info = "login place:$isRiskEnabled state:$isAlertActive monitoring:$error " + "firebase id:" + (user.id?.let{UserId.of(it)})
                // No exception is passed here; the error text goes into info instead.
                LoginUseCase.reportLoginError(useCase, callback, errorType, info, null)
            }
        } else {
            val name = "${user.username} firebaseId ${user.firebaseId}"
                val username = "$name, phone: $phone"
            LoginUseCase.reportLoginError(useCase, callback, ErrorType.FIREBASE_LOGIN_2, username, err)
        }
    }


}
