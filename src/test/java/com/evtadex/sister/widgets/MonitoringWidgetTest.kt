package com.evtadex.sister.widgets

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.TextView
import app.container.DependencyContainer
import app.result.SuccessResult
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import kotlin.concurrent.thread

/** the monitoring widget shows the trusted contacts; ticking one and tapping start opens the app to start the monitoring. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class MonitoringWidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun tickContactThenStartOpensAppToStartMonitoring() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        run.store.setTutorialSeen(true)
        val contactId = run.addContact("Bea Ruiz", "+34600000002")
        // Added on this phone earlier: the app's contact list holds it, as after its add or remove refresh.
        val contacts = DependencyContainer.instance.alertsApi
        thread { contacts.updateContacts((contacts.loadContacts() as SuccessResult).value) }.join()
        run.start(quietMillis = 2000)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(MonitoringWidgetProvider::class.java, R.layout.monitoring_widget)
        runIntentServices(app)
        run.waitFor { widgets.getViewFor(id).findViewById<TextView>(R.id.tvName1)!!.text.takeIf { it == "Bea Ruiz" } }
        tap(Intent("com.evtadex.sister.action.check_monitor").putExtra("com.evtadex.sister.widgets.action.contact_id", contactId))
        assertEquals(setOf(contactId), DependencyContainer.instance.preferences.monitoringWidgetContacts.map { it.value }.toSet())
        tap(Intent("com.evtadex.sister.action.start_monitoring"))
        assertEquals("com.evtadex.sister.action.startMonitoring", shadowOf(app).nextStartedActivity.action)
    }

    /** A tap on a widget slot: the system broadcasts the slot's intent to the provider, which hands it to the service. */
    private fun tap(intent: Intent) {
        MonitoringWidgetProvider().onReceive(app, intent)
        runIntentServices(app)
    }
}
