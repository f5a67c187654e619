package app.data

import app.api.MonitoringController
import app.api.graphql.AddMonitoringViewerOperation
import app.api.graphql.AlreadyCreatedResult
import app.api.graphql.CreateAlertRequest
import app.api.graphql.CreateMonitoringMutation
import app.api.graphql.CreationSuccessResult
import app.api.graphql.GetMonitoringQuery
import app.api.graphql.GiveMonitoringFeedbackMutation
import app.api.graphql.MonitoringsAsContactQuery
import app.api.graphql.NearbyAlertKeyPointsQuery
import app.api.graphql.NearbyKeyPointsQuery
import app.api.graphql.StopAlertOperation
import app.api.graphql.StopMonitoringOperation
import app.api.graphql.UpdateMonitoringRequest
import app.api.graphql.UploadAudioRequest
import app.api.graphql.UploadImageMutation
import app.api.model.ApiRequest.MultipartData
import app.api.model.ApiRequest.MultipartFile
import app.api.model.FileFormat
import app.api.model.GraphQLClient
import app.model2.Battery
import app.model2.Destination
import app.model2.DeviceStatus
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
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.result.Throwing
import app.storage.LocalDataStore
import com.evtadex.domain.exception.SisterException
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import android.os.Handler
import android.os.Looper
import app.container.DependencyContainer
import com.evtadex.sister.SisterApplication
import e.a.c.errors.ErrorType
import e.a.c.s.monitoring.Cancellable
import e.a.c.s.monitoring.MonitoringViewer
import e.a.c.s.monitoring.Removable
import e.a.c.s.monitoring.UserMonitoringFirebaseData
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor

/**
 * The monitoring side of the app: monitorings:* and alerts:* operations through [graphQLClient], the
 * current monitoring kept in [preferences], and the live documents other phones read in Firestore:
 * `monitorings/<token>` (owner's state), `realtime/<token>` (live info, see UserControllerImpl),
 * `monitorings/<token>/viewers/<uuid>` (who is watching).
 */
class MonitoringControllerImpl(
    private val graphQLClient: GraphQLClient,
    private val preferences: LocalDataStore
) : MonitoringController {

    @Volatile override var checkInterval: Long = 60_000L
        private set
    @Volatile private var lastUpdate = 0L
    @Volatile private var enabled = true
    private val activeTokens = HashMap<String, Boolean>()
    private var pendingUserMonitorings: List<UserMonitoring> = emptyList()

    override fun setCheckInterval(value: Long) {
        checkInterval = value
    }

    /** The stored monitoring; reading it when there is none throws. */
    override val monitoring: Monitoring
        get() = preferences.monitoringObject ?: throw SisterException(ErrorType.RESPONSE_ERROR)

    override fun setMonitoring(monitoring: Monitoring?) = preferences.setMonitoringObject(monitoring)

    override fun clearMonitoring() = preferences.setMonitoringObject(null)

    /** Drops the stored monitoring and the silenced-token mark that belonged to it. */
    override fun resetMonitoring() {
        val token = preferences.monitoringObject?.token
        clearMonitoring()
        preferences.clearSilencedMonitoringToken(token)
    }

    override val widgetState: MonitoringWidgetState
        get() = MonitoringWidgetState(preferences.monitoringObject != null, preferences.monitoringWidgetContacts)

    override val monitoringId: Result<MonitoringId>
        get() = preferences.monitoringObject?.let { SuccessResult(MonitoringId(it.idValue)) }
            ?: ErrorResult(SisterException(ErrorType.RESPONSE_ERROR))

    override fun getLastUpdate(): Long = lastUpdate

    /** The stored monitoring when there is one, else the server's. */
    override val monitoringFast: Result<Monitoring>
        get() = preferences.monitoringObject?.let { SuccessResult(it) } ?: currentMonitoring

    /**
     * monitorings:GetMonitoring; the answer is stored (none clears the stored one). No monitoring is a
     * success with a null value, as the login recovery and the deterrence check read it.
     */
    @Suppress("UNCHECKED_CAST")
    override val currentMonitoring: Result<Monitoring>
        get() = when (val result = graphQLClient.sendRequest(GetMonitoringQuery())) {
            is SuccessResult -> {
                lastUpdate = System.currentTimeMillis()
                preferences.setMonitoringObject(result.value)
                result as Result<Monitoring>
            }
            is ErrorResult -> ErrorResult(result.exception)
        }

    /** monitorings:AddMonitoringViewer: joins the viewers of the monitoring with [token]. */
    override fun addMonitoringViewer(token: String): Result<MonitoringId> =
        when (val result = graphQLClient.sendRequest(AddMonitoringViewerOperation(MonitoringId(token)))) {
            is SuccessResult ->
                if (result.value) SuccessResult(MonitoringId(token)) else ErrorResult(SisterException(ErrorType.BAD_MONITORING_TOKEN))
            is ErrorResult -> ErrorResult(result.exception)
        }

    /** monitorings:CreateMonitoring with [type] minutes (null: open-ended). */
    override fun createMonitoring(ids: List<ServerContactId>, type: Int?, destination: Destination): Result<Monitoring> =
        create(CreateMonitoringMutation(ids.map { it.value }, type ?: 0, null, destination))

    override fun createTimedMonitoring(ids: List<ServerContactId>, duration: Int, endsAt: Long?, destination: Destination?): Result<Monitoring> =
        create(CreateMonitoringMutation(ids.map { it.value }, duration, endsAt, destination))

    /** monitorings:UpdateMonitoring; the answer is stored. */
    override fun updateMonitoring(contacts: List<String>?, duration: Int?, destination: Destination?): Result<Monitoring> =
        when (val result = graphQLClient.sendRequest(UpdateMonitoringRequest(contacts, duration, destination))) {
            is SuccessResult -> (result.value as? Monitoring)?.let { preferences.setMonitoringObject(it); SuccessResult(it) }
                ?: ErrorResult(SisterException(ErrorType.RESPONSE_ERROR))
            is ErrorResult -> ErrorResult(result.exception)
        }

    /** monitorings:StopMonitoring with no password. */
    override fun stopCurrentMonitoring(): Result<MonitoringId> = stop(StopMonitoringOperation(null))

    /** monitorings:StopMonitoring with the owner's password. */
    override fun stopMonitoring(password: String): Result<MonitoringId> = stop(StopMonitoringOperation(password))

    /** An already stopped monitoring counts as stopped: its id is the stored one's. */
    private fun stop(request: StopMonitoringOperation): Result<MonitoringId> =
        when (val result = graphQLClient.sendRequest(request)) {
            is SuccessResult -> SuccessResult(result.value ?: MonitoringId(preferences.monitoringObject?.idValue ?: ""))
            is ErrorResult -> ErrorResult(result.exception)
        }

    /** alerts:StopAlert with the owner's password. */
    override fun stopAlert(pin: String): Result<Boolean> = graphQLClient.sendRequest(StopAlertOperation(pin))

    /** The time the last alarm reminder was received. */
    override fun setAlarmReminderReceivedTime(time: Long) = preferences.setAlarmReminderReceivedDate(time)
    override fun getAlarmReminderDueTime() = preferences.alarmReminderEndDate
    override fun getAlarmReminderReceivedTime() = preferences.alarmReminderReceivedDate

    private fun create(request: CreateMonitoringMutation): Result<Monitoring> =
        graphQLClient.sendRequest(request).also { if (it is SuccessResult) preferences.setMonitoringObject(it.value) }

    override fun updateUserMonitorings(ids: List<UserMonitoring>): Throwing<List<UserMonitoring>> {
        synchronized(this) { pendingUserMonitorings = ids }
        return Throwing(ids)
    }

    /** monitorings:MonitoringsAsContact: the monitorings where the user is a contact. */
    override fun getUserMonitorings(): Result<List<UserMonitoring>> =
        graphQLClient.sendRequest(MonitoringsAsContactQuery())

    override fun getPendingUserMonitorings(): Throwing<List<UserMonitoring>> = synchronized(this) { Throwing(pendingUserMonitorings) }

    override fun setActive(token: String, isActive: Boolean) {
        synchronized(activeTokens) { activeTokens[token] = isActive }
    }

    override fun isMonitored(token: String): Result<Boolean> = SuccessResult(synchronized(activeTokens) { activeTokens[token] == true })

    /** alerts:CreateAlert from [start]; an alert already running fails with its message. */
    override fun startEmergency(start: GeoPoint?): Result<EmergencyAlert> =
        when (val result = graphQLClient.sendRequest(CreateAlertRequest(start))) {
            is SuccessResult -> when (val created = result.value) {
                is CreationSuccessResult -> SuccessResult(created.emergencyAlert)
                is AlreadyCreatedResult -> ErrorResult(SisterException(ErrorType.RESPONSE_ERROR, created.message))
                null -> ErrorResult(SisterException(ErrorType.RESPONSE_ERROR))
            }
            is ErrorResult -> ErrorResult(result.exception)
        }

    /** Sends a wake-up push to the phones behind [tokens] through the wake-up cloud function. */
    override fun sendWakeUp(tokens: List<MonitoringToken>, onResult: (Result<Unit>) -> Unit) {
        FirebaseFunctions.getInstance().getHttpsCallable("wakeUp").call(mapOf("tokens" to tokens.map { it.value }))
            .continueWith(WakeUpCallback<HttpsCallableResult, Any?>(this, "Wake up sent to $tokens", onResult))
    }

    /** Where [WakeUpCallback] logs, posts and shows its dev-build toast. */
    val tracker get() = DependencyContainer.logger
    val appExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }
    val context get() = SisterApplication.instance

    /** The number of viewers that watched the monitoring [timestamp] (its token). */
    override fun fetchViewerCount(timestamp: String, callback: (Int) -> Unit) {
        FirebaseFirestore.getInstance().collection("monitorings").document(timestamp).get()
            .addOnCompleteListener(direct) { task ->
                callback((task.result?.get("viewerCount") as? Number)?.toInt() ?: 0)
            }
    }

    /** The route points stored for the monitoring [start] (its token), at most [limit]. */
    override fun fetchPoints(start: String, limit: Long, onResult: (List<GeoPoint>) -> Unit) {
        FirebaseFirestore.getInstance().collection("monitorings").document(start).get()
            .addOnCompleteListener(direct) { task ->
                @Suppress("UNCHECKED_CAST")
                val points = (task.result?.get("points") as? List<Map<String, Any?>>).orEmpty()
                onResult(points.take(limit.toInt()).mapNotNull(::toPoint))
            }
    }

    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    /** Listens to one viewer ([token]) of the monitoring [start]. */
    override fun fetchViewer(start: String, token: String, onResult: (Result<MonitoringViewer>) -> Unit): Any =
        viewer(start, token).addSnapshotListener { snapshot, error ->
            when {
                error != null -> onResult(ErrorResult(error))
                snapshot?.exists() == true -> onResult(SuccessResult(toViewer(snapshot.data!!)))
            }
        }

    /** Listens to the owner's state of the monitoring [start] (its token). */
    override fun listenToMonitoringState(start: String, callback: (Result<UserMonitoringFirebaseData>) -> Unit): Any =
        FirebaseFirestore.getInstance().collection("monitorings").document(start).addSnapshotListener { snapshot, error ->
            when {
                error != null -> callback(ErrorResult(error))
                snapshot?.exists() == true -> {
                    val data = snapshot.data!!
                    callback(
                        SuccessResult(
                            UserMonitoringFirebaseData(
                                data["isActive"] as? Boolean ?: false,
                                toPoint(data["destination"]),
                                data["destinationAddress"] as? String ?: "",
                                (data["endDate"] as? Number)?.toLong(),
                                data["isAlert"] as? Boolean ?: false,
                                data["ownerUsername"] as? String ?: "",
                                data["ownerAvatar"] as? String ?: ""
                            )
                        )
                    )
                }
            }
        }

    /** Listens to the live info published under [token]. */
    override fun listenToRealtimeInfo(token: String, callback: (Result<RealtimeInfo>) -> Unit): Any =
        FirebaseFirestore.getInstance().collection("realtime").document(token).addSnapshotListener { snapshot, error ->
            when {
                error != null -> callback(ErrorResult(error))
                snapshot?.exists() == true -> callback(SuccessResult(toRealtimeInfo(snapshot.data!!)))
            }
        }

    /** Replaces the contacts of the stored monitoring. */
    override fun saveContacts(ids: List<MonitoringContactIds>) {
        val current = preferences.monitoringObject ?: return
        preferences.setMonitoringObject(
            Monitoring(
                current.idValue, current.token, current.duration, current.destination, current.startedAt,
                ids, current.createdAt, current.isAlert, current.temporalSharingUrl
            )
        )
    }

    /** alerts:UploadImage with the picture as the "image" part. */
    override fun uploadImage(token: JpgByteArray): Result<Unit> =
        graphQLClient.sendMultipartRequest(UploadImageMutation(MultipartData("image", FileFormat.JPG, token.data), null))

    /** alerts:UploadImage with a picture file. */
    override fun uploadImageFile(token: File): Result<Unit> =
        graphQLClient.sendMultipartRequest(UploadImageMutation(null, MultipartFile("image", token)))

    /** alerts:UploadAudio with a recorded clip. */
    override fun uploadAudio(token: File): Result<Unit> =
        when (val result = graphQLClient.sendMultipartRequest(UploadAudioRequest(MultipartFile("audio", token)))) {
            is SuccessResult -> SuccessResult(Unit)
            is ErrorResult -> ErrorResult(result.exception)
        }

    /** Stops listening to a viewer document (the registration fetchViewer returned). */
    override fun cancelMonitoring(token: String, previous: Any, current: Any): Cancellable =
        object : Cancellable {
            override fun remove() {
                (previous as? com.google.firebase.firestore.ListenerRegistration)?.remove()
                (current as? com.google.firebase.firestore.ListenerRegistration)?.remove()
            }
        }

    override fun removeMonitoring(token: String, value: Any): Removable =
        object : Removable {
            override fun remove() {
                (value as? com.google.firebase.firestore.ListenerRegistration)?.remove()
            }
        }

    /** monitorings:GiveMonitoringFeedback (safety, lighting, crowdedness, alert reason). */
    override fun giveMonitoringFeedback(token: String, first: Int, second: Int, third: Int, text: TruncatedText?): Result<Boolean> =
        graphQLClient.sendRequest(GiveMonitoringFeedbackMutation(token, first, second, third, text))

    /** True when no viewer document of this device exists yet for the monitoring [token]. */
    override fun isNameAvailable(token: String): Result<Boolean> {
        val task = viewer(token, preferences.getOrCreateDeviceId()).get()
        runCatching { Tasks.await(task) }
        return if (task.isSuccessful) SuccessResult(!task.result.exists()) else ErrorResult(task.exception ?: Exception("read failed"))
    }

    /** Writes this device's viewer entry into the monitoring [token]. */
    override fun updateViewer(token: String, viewer: MonitoringViewer, onResult: (Result<Unit>) -> Unit) {
        viewer(token, viewer.uuid ?: preferences.getOrCreateDeviceId()).set(
            mapOf(
                "uuid" to viewer.uuid, "os" to viewer.os, "browser" to viewer.browser, "device" to viewer.device,
                "isActive" to viewer.isActive, "lastSeen" to viewer.lastSeen, "startedTime" to viewer.startedTime
            )
        ).addOnCompleteListener(direct) { task ->
            reportWrite(task)
            onResult(if (task.isSuccessful) SuccessResult(Unit) else ErrorResult(task.exception ?: Exception("write failed")))
        }
    }

    /** places:NearbyAlertKeyPoints when [onlyUser], else places:NearbyKeyPoints. */
    override fun listNearbyPoints(location: GeoPoint, onlyUser: Boolean): Result<List<NearbyKeyPoint>> =
        graphQLClient.sendRequest(if (onlyUser) NearbyAlertKeyPointsQuery(location) else NearbyKeyPointsQuery(location))

    /** Counts the key points around [position]: alerts and all monitorings. */
    override fun fetchRiskInfo(position: GeoPoint, country: String): Result<RemoteRiskInfo> {
        val alerts = graphQLClient.sendRequest(NearbyAlertKeyPointsQuery(position))
        val all = graphQLClient.sendRequest(NearbyKeyPointsQuery(position))
        if (alerts is ErrorResult) return ErrorResult(alerts.exception)
        if (all is ErrorResult) return ErrorResult(all.exception)
        val alertCount = (alerts as SuccessResult).value.size
        val allCount = (all as SuccessResult).value.size
        return SuccessResult(RemoteRiskInfo(allCount, alertCount, allCount, alertCount))
    }

    /** This device's viewer uuid: made once and kept in Firestore under `viewerUuids/<deviceId>`. */
    override fun findUuid(email: String): Throwing<MonitoringUuid> {
        val document = FirebaseFirestore.getInstance().collection("viewerUuids").document(email)
        val stored = Tasks.await(document.get()).get("uuid") as? String
        val uuid = stored ?: UUID.randomUUID().toString().also { document.set(mapOf("uuid" to it)) }
        return Throwing(MonitoringUuid(uuid))
    }

    private fun viewer(token: String, uuid: String): DocumentReference =
        FirebaseFirestore.getInstance().collection("monitorings").document(token).let {
            FirebaseFirestore.getInstance().document("${it.path}/viewers/$uuid")
        }

    private fun toPoint(value: Any?): GeoPoint? {
        @Suppress("UNCHECKED_CAST")
        val map = value as? Map<String, Any?> ?: return null
        val latitude = (map["latitude"] as? Number)?.toDouble() ?: return null
        val longitude = (map["longitude"] as? Number)?.toDouble() ?: return null
        return GeoPoint(latitude, longitude)
    }

    private fun toViewer(data: Map<String, Any?>) = MonitoringViewer(
        data["uuid"] as? String, data["os"] as? String, data["browser"] as? String, data["device"] as? String,
        data["isActive"] as? Boolean ?: false, (data["lastSeen"] as? Number)?.toLong() ?: 0L,
        (data["startedTime"] as? Number)?.toLong() ?: 0L
    )

    /** The document UserControllerImpl.publishRealtimeInfo writes. */
    private fun toRealtimeInfo(data: Map<String, Any?>): RealtimeInfo {
        @Suppress("UNCHECKED_CAST")
        val status = data["deviceStatus"] as? Map<String, Any?> ?: emptyMap()
        @Suppress("UNCHECKED_CAST")
        val battery = status["battery"] as? Map<String, Any?> ?: emptyMap()
        return RealtimeInfo(
            RealtimeInfo.ActivityType.values().firstOrNull { it.label == data["activity"] } ?: RealtimeInfo.ActivityType.UNKNOWN,
            toPoint(data["location"]) ?: GeoPoint(),
            DeviceStatus(
                DeviceStatus.DeviceSignal.values().firstOrNull { it.label == status["signal"] } ?: DeviceStatus.DeviceSignal.UNKNOWN,
                Battery((battery["capacity"] as? Number)?.toInt() ?: 0, battery["charging"] as? Boolean ?: false),
                status["locationEnabled"] as? Boolean ?: false
            ),
            data["presence"] as? Boolean ?: false
        )
    }

    private companion object {
        /** Runs task listeners on the completing thread. */
        val direct = Executor { it.run() }
    }
}
