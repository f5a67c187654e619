package app.data

import android.app.Application
import android.content.pm.ServiceInfo
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import app.api.model.GraphQLClient
import app.api.model.ServerClient
import app.model2.Country
import app.model2.MyUser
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
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/**
 * The account flow and GraphQLClient's session handling against the backend stand-in: sign-up and
 * log-in, a device that lost its account (DeviceDisabled), and an expired token refreshed and retried.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserControllerImplTest {

    private var backend: BackendServer? = null
    private lateinit var client: GraphQLClient
    private val notifierTags = mutableListOf<String>()

    private fun controller(tokenLifetimeSeconds: Long = 3600): Pair<UserControllerImpl, LocalDataStore> {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) {
            // The library registrars that FirebasePerformance.getInstance() needs, as the merged
            // manifest's ComponentDiscoveryService would list them.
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
        val server = BackendServer(0, tokenLifetimeSeconds).start().also { backend = it }
        val preferences = LocalDataStore(context).apply { setServerUrl(URL(server.url + "/")) }
        lateinit var userController: UserControllerImpl
        client = GraphQLClient(
            OkHttpClient(), { userController }, preferences, VersionHelperBase(context, RecordingLogger()),
            NetworkStatusHelper(context), RecordingLogger(), NoEvents, RecordingNotifier()
        )
        userController = UserControllerImpl(client, preferences)
        return userController to preferences
    }

    @After
    fun stopBackend() {
        backend?.stop()
    }

    private fun <T> Result<T>.value(): T = when (this) {
        is SuccessResult -> value
        is ErrorResult -> throw AssertionError("expected success", exception)
    }

    private fun signUp(controller: UserControllerImpl): MyUser =
        controller.signUp("ana@mail.example", "secret1", "912345678", "Ana", "CL", "").value()

    @Test
    fun signUpThenLogInRoundTrip() {
        val (controller, preferences) = controller()
        val chile = Country("CL", "56", "Chile")
        assertEquals(false, controller.checkCountry(chile, "912345678").value())

        val created = signUp(controller)
        controller.setUser(created)
        assertEquals("Ana", controller.getUser().username)
        assertEquals(true, controller.checkCountry(chile, "912345678").value())
        assertEquals(true, controller.checkPhone("ana@mail.example").value())

        controller.clearSession()
        val loggedIn = controller.signIn("CL", "912345678", "secret1").value()
        assertEquals(created.id, loggedIn.id)
        controller.setUser(loggedIn)
        assertEquals(loggedIn.token, preferences.token)
        // A secure operation now goes through with the stored token.
        val profile = controller.getUserProfile().value()
        assertEquals(loggedIn.getDisplayName(), profile.getDisplayName())
        assertTrue(profile.getPictureUrl().toString().endsWith("/r/" + profile.getDisplayName()))

        val wrong = controller.signIn("CL", "912345678", "nope")
        assertTrue(wrong is ErrorResult)
    }

    @Test
    fun theVersionCheckReachesTheStandInThroughTheServerAddress() {
        val (_, preferences) = controller()
        backend!!.rest.mandatoryVersion = 7
        val context = RuntimeEnvironment.getApplication()
        val versionHelper = VersionHelperBase(context, RecordingLogger())
        val server = ServerClient(OkHttpClient(), preferences, versionHelper, NetworkStatusHelper(context), RecordingLogger())
        val versions = AppControllerImpl(context, RecordingLogger(), versionHelper, server, client, preferences).loadHistory().value()
        assertEquals(7, versions.appVersionsPartial.countryCount)
    }

    @Test
    fun aDeviceThatLostTheAccountIsDisabled() {
        val (controller, preferences) = controller()
        controller.setUser(signUp(controller))
        val firstDevice = preferences.getOrCreateDeviceId()
        // The same account logs in on another device.
        preferences.setDeviceId("another-device")
        controller.signIn("CL", "912345678", "secret1").value()
        preferences.setDeviceId(firstDevice)

        val result = controller.getUserProfile()
        val error = (result as ErrorResult).exception as SisterException
        assertEquals(ErrorType.DEVICE_ID_DISABLED, error.code)
        assertNotEquals(firstDevice, preferences.getOrCreateDeviceId())
        assertEquals(listOf("This device is already disabled"), notifierTags)
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetried() {
        val (controller, preferences) = controller(tokenLifetimeSeconds = 1)
        controller.setUser(signUp(controller))
        val oldToken = preferences.token
        Thread.sleep(2_500)

        assertTrue(controller.getUserProfile() is SuccessResult)
        assertNotEquals(oldToken, preferences.token)
    }

    private object NoEvents : EventBus {
        override fun register(license: Any) = Unit
        override fun <T : Marker2> subscribe(owner: Any, cache: String, output: (T) -> Unit) = Unit
        override fun post(tag: String, data: Marker2, activeState: Boolean) = false
        override fun <T : Marker2> registerBackgroundCallback(owner: Any, cache: String, output: (T) -> Unit) = Unit
        override fun send(tag: String, data: Marker2) = Unit
    }

    private inner class RecordingNotifier : Notifier {
        override fun setTag(tag: String) {
            notifierTags += tag
        }
        override fun clear() = Unit
        override fun show(styledDocument: TaggedModel, subscriptionKey: Notifier.InsertionKind) = Unit
        override fun dismiss() = Unit
    }
}
