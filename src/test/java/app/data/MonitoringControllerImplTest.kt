package app.data

import android.app.Application
import android.content.pm.ServiceInfo
import android.os.Bundle
import app.api.model.GraphQLClient
import app.model2.Destination
import app.model2.TaggedModel
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.storage.LocalDataStore
import app.storage.NetworkStatusHelper
import app.storage.VersionHelperBase
import app.usecase.RecordingLogger
import com.evtadex.domain.exception.SisterException
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import e.a.c.errors.ErrorType
import e.a.c.util.EventBus
import e.a.c.util.Marker2
import e.a.c.util.Notifier
import java.net.URL
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/**
 * The owner's side of a monitoring and an alert against the backend stand-in: create, stop with the
 * password (a wrong one is refused), start an alert and stop it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonitoringControllerImplTest {

    private var backend: BackendServer? = null

    /** A signed-up owner whose password is "secret1". */
    private fun controller(): Pair<MonitoringControllerImpl, LocalDataStore> {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) {
            val discovery = ServiceInfo().apply {
                packageName = context.packageName
                name = "com.google.firebase.components.ComponentDiscoveryService"
                metaData = Bundle().apply {
                    listOf(
                        "com.google.firebase.perf.FirebasePerfRegistrar",
                        "com.google.firebase.remoteconfig.RemoteConfigRegistrar",
                        "com.google.firebase.installations.FirebaseInstallationsRegistrar",
                        "com.google.firebase.datatransport.TransportRegistrar",
                        "com.google.firebase.abt.component.AbtRegistrar",
                        "com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar"
                    ).forEach { putString("com.google.firebase.components:$it", "com.google.firebase.components.ComponentRegistrar") }
                }
            }
            shadowOf(context.packageManager).addOrUpdateService(discovery)
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build()
            )
        }
        val server = BackendServer(0, 3600).start().also { backend = it }
        val preferences = LocalDataStore(context).apply { setServerUrl(URL(server.url + "/")) }
        lateinit var userController: UserControllerImpl
        val client = GraphQLClient(
            OkHttpClient(), { userController }, preferences, VersionHelperBase(context, RecordingLogger()),
            NetworkStatusHelper(context), RecordingLogger(), NoEvents, NoNotifier
        )
        userController = UserControllerImpl(client, preferences)
        userController.setUser(userController.signUp("ana@mail.example", "secret1", "912345678", "Ana", "CL", "").value())
        return MonitoringControllerImpl(client, preferences) to preferences
    }

    @After
    fun stopBackend() {
        backend?.stop()
    }

    private fun <T> Result<T>.value(): T = when (this) {
        is SuccessResult -> value
        is ErrorResult -> throw AssertionError("expected success", exception)
    }

    private fun Result<*>.errorType(): ErrorType = ((this as ErrorResult).exception as SisterException).code

    @Test
    fun aMonitoringStopsOnlyWithTheOwnersPassword() {
        val (controller, preferences) = controller()
        val created = controller.createMonitoring(emptyList(), 30, Destination("Home", 40.4, -3.7)).value()
        assertEquals(created.idValue, controller.currentMonitoring.value().idValue)

        assertEquals(ErrorType.STOP_MONITORING_BAD_PASSWORD, controller.stopMonitoring("wrong").errorType())
        assertEquals(created.idValue, controller.currentMonitoring.value().idValue)

        assertEquals(created.idValue, controller.stopMonitoring("secret1").value().value)
        assertNull((controller.currentMonitoring as SuccessResult<*>).value)
        assertNull(preferences.monitoringObject)
    }

    @Test
    fun anAlertStartsWithoutALocationAndStopsWithThePassword() {
        val (controller, _) = controller()
        val alert = controller.startEmergency(null).value()
        assertTrue(alert.isActive)
        assertTrue(controller.startEmergency(null) is ErrorResult)

        assertEquals(ErrorType.BAD_PASSWORD_SERVER_CHECK, controller.checkPin("wrong").errorType())
        assertTrue(controller.checkPin("secret1").value())
        // Stopped: a new alert can start.
        assertFalse(controller.startEmergency(null).value().id == alert.id)
    }

    private object NoEvents : EventBus {
        override fun register(license: Any) = Unit
        override fun <T : Marker2> subscribe(owner: Any, cache: String, output: (T) -> Unit) = Unit
        override fun post(tag: String, data: Marker2, activeState: Boolean) = false
        override fun <T : Marker2> registerBackgroundCallback(owner: Any, cache: String, output: (T) -> Unit) = Unit
        override fun send(tag: String, data: Marker2) = Unit
    }

    private object NoNotifier : Notifier {
        override fun setTag(tag: String) = Unit
        override fun clear() = Unit
        override fun show(styledDocument: TaggedModel, subscriptionKey: Notifier.InsertionKind) = Unit
        override fun dismiss() = Unit
    }
}
