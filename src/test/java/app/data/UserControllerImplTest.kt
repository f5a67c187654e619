package app.data

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.api.model.GraphQLClient
import app.api.model.ServerClient
import app.model2.Country
import app.model2.MyUser
import app.model2.TaggedModel
import app.result.ErrorResult
import app.result.SuccessResult
import app.storage.LocalDataStore
import app.storage.NetworkStatusHelper
import app.storage.VersionHelperBase
import app.usecase.RecordingLogger
import com.evtadex.domain.exception.SisterException
import e.a.c.errors.ErrorType
import e.a.c.util.Notifier
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The account flow and GraphQLClient's session handling against the backend stand-in: sign-up and
 * log-in, a device that lost its account (DeviceDisabled), and an expired token refreshed and retried.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserControllerImplTest {

    private lateinit var host: ControllerHost
    private val notifierTags = mutableListOf<String>()

    private fun controller(tokenLifetimeSeconds: Long = 3600): Pair<UserControllerImpl, LocalDataStore> {
        host = ControllerHost(tokenLifetimeSeconds, RecordingNotifier())
        return host.userController to host.preferences
    }

    @After
    fun stopBackend() {
        if (::host.isInitialized) host.backend.stop()
    }

    private fun signUp(controller: UserControllerImpl): MyUser =
        controller.signUp("ana@mail.example", "secret1", "912345678", "Ana", "CL", "").value()

    @Test
    fun signUpThenLogInRoundTrip() {
        val (controller, preferences) = controller()
        val chile = Country("CL", "56", "Chile")
        assertEquals(false, controller.checkPhone(chile, "912345678").value())

        val created = signUp(controller)
        controller.setUser(created)
        assertEquals("Ana", controller.getUser().username)
        assertEquals(true, controller.checkPhone(chile, "912345678").value())
        assertEquals(true, controller.checkEmail("ana@mail.example").value())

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
        host.backend.rest.mandatoryVersion = 7
        val context = RuntimeEnvironment.getApplication()
        val versionHelper = VersionHelperBase(context, RecordingLogger())
        val server = ServerClient(OkHttpClient(), preferences, versionHelper, NetworkStatusHelper(context), RecordingLogger())
        val versions = AppControllerImpl(context, RecordingLogger(), versionHelper, server, host.client, preferences).fetchAppVersions().value()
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

    private inner class RecordingNotifier : Notifier {
        override fun onDeviceDisabled(tag: String) {
            notifierTags += tag
        }
        override fun onRepeatedFirebasePermissionErrors() = Unit
        override fun show(notification: TaggedModel, insertionKind: Notifier.InsertionKind) = Unit
        override fun dismiss() = Unit
    }
}
