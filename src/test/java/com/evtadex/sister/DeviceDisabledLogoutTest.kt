package com.evtadex.sister

import android.app.Dialog
import android.os.Looper
import android.view.View
import app.container.DependencyContainer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * the account logs in on another phone; at this one's hourly account check the server says the
 * device is disabled: the dialog shows, and its button wipes the data and starts over, billing disconnected.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LoggedInSisterApplication::class)
class DeviceDisabledLogoutTest {
    private val run = (RuntimeEnvironment.getApplication() as LoggedInSisterApplication).run

    @After
    fun tearDown() = run.stop()

    @Test
    fun disabledDeviceIsLoggedOut() {
        val main = run.start(quietMillis = 2000)
        assertNotNull(DependencyContainer.instance.getActivityComponent().billingClient)
        logInOnAnotherPhone()
        main.findViewById<View>(R.id.ivRight)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))
        var dialog: Dialog? = null
        run.idleUntil { dialog = ShadowDialog.getLatestDialog(); dialog?.isShowing == true }
        dialog!!.findViewById<View>(R.id.btnAccept)!!.performClick()
        assertEquals("WelcomeNavigatorImpl", run.follow().javaClass.simpleName)
        assertNull(run.store.token)
        assertNull(DependencyContainer.instance.getActivityComponent().billingClient)
    }

    private fun logInOnAnotherPhone() {
        val input = JSONObject().put("password", "secret123").put("phone", JSONObject().put("number", "600000001").put("country", "ES"))
        val connection = URL(run.backend.url + "/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("X-Device-ID", "another-phone")
        connection.outputStream.use { it.write(JSONObject().put("id", "users:TokenAuth").put("variables", JSONObject().put("input", input)).toString().toByteArray()) }
        connection.inputStream.readBytes()
    }
}
