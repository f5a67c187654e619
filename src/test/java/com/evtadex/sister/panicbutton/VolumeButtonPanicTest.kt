package com.evtadex.sister.panicbutton

import android.app.Notification
import android.os.Looper
import android.view.KeyEvent
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.StartRun
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.time.Duration

/** with the accessibility service on, holding volume-up for 3 s creates an alert; a shorter press doesn't. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class VolumeButtonPanicTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun holdingVolumeUpThreeSecondsCreatesAlert() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        run.start(quietMillis = 2000)
        val service = Robolectric.buildService(PanicButtonService::class.java).create().get()
        call(service, "onServiceConnected")
        assertTrue(shadowOf(service).lastForegroundNotification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        hold(service, 2)
        hold(service, 3)
        run.waitFor { run.query("alerts:GetAlerts").getJSONArray("alerts").takeIf { it.length() > 0 } }
        assertEquals(1, run.query("alerts:GetAlerts").getJSONArray("alerts").length())
    }

    /** Volume-up pressed, held [seconds] seconds, released. */
    private fun hold(service: PanicButtonService, seconds: Long) {
        call(service, "onKeyEvent", KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        call(service, "onKeyEvent", KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP))
    }

    /** The system's call of the service's protected callback [name]. */
    private fun call(service: PanicButtonService, name: String, vararg args: Any) {
        val method = PanicButtonService::class.java.declaredMethods.first { it.name == name }
        method.isAccessible = true
        method.invoke(service, *args)
    }
}
