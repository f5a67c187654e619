package com.evtadex.sister.widgets

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import app.container.DependencyContainer
import app.model2.EmergencyState
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.SisterActivity
import com.evtadex.sister.StartRun
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the emergency-alarm widget asks for a confirmation, and on yes the app starts the alarm. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class EmergencyAlarmWidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun tapThenYesStartsTheAlarm() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        run.store.setTutorialSeen(true)
        run.grantPermissions()
        run.start(quietMillis = 2000)
        run.waitFor { DependencyContainer.instance.preferences.emergencyAlarmWidgetState.takeIf { it == EmergencyState.TAP_TO_START } }
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(EmergencyAlarmWidgetProvider::class.java, R.layout.emergency_alarm_widget)
        runIntentServices(app)
        tap("TAP_TO_START")
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById<View>(R.id.llStateTapToConfirm)!!.visibility)
        tap("CONFIRM_START_ALARM")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SisterActivity::class.java.name, started.component!!.className)
        run.newIntent(started)
        run.waitFor { run.query("alerts:GetAlerts", JSONObject()).getJSONArray("alerts").takeIf { it.length() == 1 } }
    }

    /** A tap on a widget button: the system broadcasts the button's [action] to the provider, which hands it to the service. */
    private fun tap(action: String) {
        EmergencyAlarmWidgetProvider().onReceive(app, Intent("com.evtadex.sister.widgets.action.$action"))
        runIntentServices(app)
    }
}
