/*
 * Finishes a login once it has been resolved. On success it stores the user id, the user and the
 * derived key, checks that place and contact state have recovered, and loads monitoring before
 * reporting to the callback. Only when monitoring loads and both recovery checks pass does it save
 * monitoring, restore contacts, start the user events hub, broadcast DidLogInEvent and return
 * SuccessResult. Every other path returns an ErrorResult wrapping SisterException.
 */
package app.usecase

import e.a.c.errors.ErrorType
import app.model2.Monitoring
import app.model2.MyUser
import app.model2.UserId
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.DidLogInEvent
import com.evtadex.domain.exception.SisterException

class LoginResultHandler internal constructor(private val user: MyUser,
                                     private val owner: SyncAccountUseCase,
                                     private val userId: String,
                                     private val callback: (Result<MyUser>) -> Unit) : Function2<Boolean, Exception?, Unit> {

    override fun invoke(result: Boolean, error: Exception?) {
        val c: ErrorType = ErrorType.LOGIN_STATE_RECOVERY
        if (result) {
            // These three writes happen before the recovery checks, so they stay in place even
            // when the handler later reports an error.
            this.owner.mementoHelper!!.saveUserId(userId)
            this.owner.userController!!.saveUser(user)
            this.owner.userController.setUserKey(this.owner.cryptoHelper!!.keyFor(userId))
            val placeRecovered = this.owner.placeController!!.hasRecovered()
            // Contact recovery is judged from the current number of contacts in
            // serverContactsRepository.
            val recovered = this.owner.serverContactController!!.isRecovered(this.owner.serverContactsRepository!!.count())
            val monitoring = this.owner.monitoringController!!.loadMonitoring()
            val sb: StringBuilder
            if (monitoring is SuccessResult<Monitoring?>) {
                val m = monitoring.value
                if (placeRecovered && recovered) {
                    this.owner.monitoringController.saveMonitoring(m)
                    this.owner.monitoringRepository!!.saveLocation(m)
                    // A loaded but null monitoring still counts as success. In that case contacts
                    // are not set or loaded, and the widget is told that no alert is active.
                    if (m != null) {
                        this.owner.serverContactController!!.setContacts(m.contactIds)
                        this.owner.serverContactController.loadContacts(m.contactIds)
                    }
                    this.owner.widgetHelper!!.onAlertChanged(m != null)
                    this.owner.sessionStore!!.setUser(user)
                    this.owner.userFirebaseEventsHub!!.start()
                    this.owner.eventHelper!!.send(DidLogInEvent::class.java.simpleName, DidLogInEvent(user))
                    this.callback(SuccessResult(user))
                } else {
                    // The error text records both recovery flags, the monitoring value and the
                    // user id, so a failed recovery can be told apart from a failed monitoring
                    // load.
                    sb = StringBuilder()
                    sb.append("recovery place:")
                    sb.append(placeRecovered)
                    sb.append(" state:")
                    sb.append(recovered)
                    sb.append(" monitoring:")
                    sb.append(m)
                    sb.append(" firebase id:")
                    sb.append(user.id?.let { UserId.of(it) })
                    this.callback(ErrorResult(SisterException(c, sb.toString())))
                }
            } else {
                val error2 = (monitoring as ErrorResult).exception
                sb = StringBuilder()
                sb.append("recovery place:")
                sb.append(placeRecovered)
                sb.append(" state:")
                sb.append(recovered)
                sb.append(" monitoring:")
                sb.append(error2)
                sb.append(" firebase id:")
                sb.append(user.id?.let { UserId.of(it) })
                this.callback(ErrorResult(SisterException(c, sb.toString())))
            }
            return
        }
        // A false result from resolveLogin is reported as FIREBASE_LOGIN_1, carrying the exception
        // passed in, which may be null.
        this.callback(ErrorResult(SisterException(ErrorType.FIREBASE_LOGIN_1, error)))
    }
}
