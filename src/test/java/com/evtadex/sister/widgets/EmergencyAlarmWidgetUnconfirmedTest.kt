package com.evtadex.sister.widgets

import android.content.Intent
import android.os.Looper
import app.container.DependencyContainer
import app.model2.EmergencyState
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.time.Duration

/** widget states: a tap not confirmed within 3 s goes back to tap-to-start, and a late "yes" then starts nothing. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class EmergencyAlarmWidgetUnconfirmedTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun unconfirmedTapFallsBackAndLateYesStartsNothing() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        run.store.setTutorialSeen(true)
        run.start(quietMillis = 2000)
        val preferences = DependencyContainer.instance.preferences
        run.waitFor { preferences.emergencyAlarmWidgetState.takeIf { it == EmergencyState.TAP_TO_START } }
        tap("TAP_TO_START")
        assertEquals(EmergencyState.TAP_TO_CONFIRM, preferences.emergencyAlarmWidgetState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        runIntentServices(app)
        assertEquals(EmergencyState.TAP_TO_START, preferences.emergencyAlarmWidgetState)
        tap("CONFIRM_START_ALARM")
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == "com.evtadex.sister.action.startEmergencyAlarm" })
    }

    /** A tap on a widget button: the system broadcasts the button's [action] to the provider, which hands it to the service. */
    private fun tap(action: String) {
        EmergencyAlarmWidgetProvider().onReceive(app, Intent("com.evtadex.sister.widgets.action.$action"))
        runIntentServices(app)
    }
}
