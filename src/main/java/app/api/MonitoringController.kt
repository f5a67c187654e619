/*
 * Declares the monitoring contract: creating, updating and stopping a monitoring session, the
 * emergency alert, reminder times, viewers, media uploads, and nearby-point and risk lookups.
 * Local state such as monitoring, widgetState and checkInterval is read through plain properties.
 * Server operations return Result or Throwing, and realtime data arrives through callbacks.
 * fetchViewer and the listen methods return Any. cancelMonitoring and removeMonitoring also take
 * Any values and return Cancellable or Removable.
 */
package app.api

import app.model2.Destination
import app.model2.EmergencyAlert
import app.model2.GeoPoint
import app.model2.JpgByteArray
import app.model2.Monitoring
import app.model2.MonitoringContactIds
import app.model2.MonitoringId
import app.model2.MonitoringToken
import app.model2.MonitoringUuid
import app.model2.MonitoringWidgetState
import app.model2.NearbyKeyPoint
import app.model2.RealtimeInfo
import app.model2.RemoteRiskInfo
import app.model2.ServerContactId
import app.model2.TruncatedText
import app.model2.UserMonitoring
import e.a.c.s.monitoring.Cancellable
import e.a.c.s.monitoring.MonitoringViewer
import e.a.c.s.monitoring.Removable
import e.a.c.s.monitoring.UserMonitoringFirebaseData
import app.result.Result
import app.result.Throwing
import java.io.File

interface MonitoringController {

    val checkInterval : Long
    fun setCheckInterval(value: Long)

    /**
     * The property is non-null even though setMonitoring accepts null.
     */
    val monitoring: Monitoring
    fun setMonitoring(monitoring: Monitoring?)
    fun clearMonitoring()
    fun resetMonitoring()

    val widgetState: MonitoringWidgetState

    /**
     * The property is itself a Result, so each read can give an ErrorResult instead of an id.
     */
    val monitoringId : Result<MonitoringId>
    fun getLastUpdate() : Long

    /**
     * monitoringFast and currentMonitoring both yield Result<Monitoring>; the signatures do not
     * distinguish them.
     */
    val monitoringFast : Result<Monitoring>
    val currentMonitoring : Result<Monitoring>

    fun addMonitoringViewer(token: String) : Result<MonitoringId>
    /**
     * type may be null but destination is required, while createTimedMonitoring needs a duration
     * and lets endsAt and destination be null.
     */
    fun createMonitoring(ids : List<ServerContactId>, type : Int?, destination : Destination) : Result<Monitoring>
    fun createTimedMonitoring(ids : List<ServerContactId>, duration : Int, endsAt: Long?, destination : Destination?) : Result<Monitoring>
    /** Changes only the given fields of the running monitoring. */
    fun updateMonitoring(contacts: List<String>?, duration: Int?, destination: Destination?) : Result<Monitoring>
    /**
     * Takes no password, while stopMonitoring requires one; both return a MonitoringId in a
     * Result.
     */
    fun stopCurrentMonitoring() : Result<MonitoringId>
    fun stopMonitoring(password: String) : Result<MonitoringId>
    /** Stops the running alert if [pin] is the owner's password (false or an error otherwise). */
    fun stopAlert(password: String) : Result<Boolean>
    /**
     * Stores a millisecond-style Long that getAlarmReminderReceivedTime returns.
     */
    fun setAlarmReminderReceivedTime(time: Long)
    /** When the deadline reminder was due (set when it is scheduled) and when one was last shown. */
    fun getAlarmReminderDueTime(): Long
    fun getAlarmReminderReceivedTime(): Long
    /**
     * The parameter named ids takes whole UserMonitoring objects, and the updated list comes back
     * wrapped in Throwing.
     */
    fun updateUserMonitorings(ids: List<UserMonitoring>): Throwing<List<UserMonitoring>>
    fun getUserMonitorings() : Result<List<UserMonitoring>>
    fun getPendingUserMonitorings() : Throwing<List<UserMonitoring>>

    fun setActive(token: String, isActive: Boolean)
    fun isMonitored(token: String) : Result<Boolean>
    fun startEmergency(start: GeoPoint?) : Result<EmergencyAlert>
    /**
     * Sends to every token in the list and reports a single Result<Unit> through the callback.
     */
    fun sendWakeUp(tokens: List<MonitoringToken>, onResult: (Result<Unit>) -> Unit)

    fun fetchViewerCount(monitoringToken: String, callback: (Int) -> Unit)

    /**
     * start is a String cursor and limit a Long cap; the points arrive through the callback as a
     * plain list with no error case.
     */
    fun fetchPoints(start: String, limit: Long, onResult: (List<GeoPoint>) -> Unit)
    fun isEnabled(): Boolean
    fun setEnabled(isEnabled: Boolean)
    fun fetchViewer(start: String, token: String, onResult: (Result<MonitoringViewer>) -> Unit): Any
    fun listenToMonitoringState(monitoringToken: String, callback: (Result<UserMonitoringFirebaseData>) -> Unit) : Any
    fun listenToRealtimeInfo(token: String, callback: (Result<RealtimeInfo>) -> Unit) : Any

    fun saveContacts(ids: List<MonitoringContactIds>)

    /**
     * The parameter named token carries the JpgByteArray image bytes; uploadImageFile and
     * uploadAudio take a File instead.
     */
    fun uploadImage(token: JpgByteArray) : Result<Unit>
    fun uploadImageFile(file: File) : Result<Unit>
    fun uploadAudio(file: File) : Result<Unit>


    fun cancelMonitoring(
        token: String,
        previous: Any,
        current: Any
    ): Cancellable

    fun removeMonitoring(token: String, value: Any): Removable

    /**
     * Takes three Int ratings and optional text; the Boolean answer is wrapped in a Result.
     */
    fun giveMonitoringFeedback(token: String, first: Int, second: Int, third: Int, text: TruncatedText?) : Result<Boolean>

    fun isNameAvailable(token: String): Result<Boolean>

    fun updateViewer(token: String, viewer: MonitoringViewer, onResult: (Result<Unit>) -> Unit)

    /**
     * onlyUser narrows the listing by a flag; the key points come back in a Result.
     */
    fun listNearbyPoints(location: GeoPoint, onlyUser: Boolean): Result<List<NearbyKeyPoint>>
    fun fetchRiskInfo(position: GeoPoint, country: String): Result<RemoteRiskInfo>
    /**
     * Wrapped in Throwing, so there is no error value to check.
     */
    fun findUuid(email: String) : Throwing<MonitoringUuid>


}
