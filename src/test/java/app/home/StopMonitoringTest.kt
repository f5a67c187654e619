package app.home

import android.content.Intent
import android.view.View
import app.ui.dialog.WhatsappOrSmsDialog
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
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
import org.robolectric.shadows.ShadowDialog

/** the running monitoring stops with the password, and the arrival message goes out by SMS. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class StopMonitoringTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun rightPasswordStopsAndNotifiesArrival() {
        run.stopMonitoringWith(run.startWithMonitoring(60), "1234")
        run.idleUntil { ShadowDialog.getLatestDialog() is WhatsappOrSmsDialog }
        assertTrue(run.query("monitorings:GetMonitoring").isNull("monitoring"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRefuse)!!.performClick()
        val sms = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sms.action)
        assertTrue(sms.dataString!!.startsWith("sms:"))
    }
}
