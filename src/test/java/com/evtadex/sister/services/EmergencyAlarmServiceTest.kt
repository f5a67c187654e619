package com.evtadex.sister.services

import android.media.MediaRecorder
import android.os.Looper
import android.view.View
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File
import java.time.Duration

/** C5: while the SOS alert runs the alarm service uploads its audio clips, and it stops once the server's alert ends. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class, shadows = [RecordingMicrophone::class])
class EmergencyAlarmServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun uploadsWhileAlertRunsAndStopsWithIt() {
        run.grantPermissions()
        run.logInNewAccount("dora@example.com", "1234", "600000019", "ES")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        activity.findViewById<View>(R.id.ivLeft)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        run.holdCentreButton(activity)
        val service = Robolectric.buildService(EmergencyAlarmService::class.java, run.awaitService(EmergencyAlarmService::class.java)).create().get()
        run.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); service.audioStats.uploads > 0 }
        assertTrue(service.audioStats.uploads > 0)
        run.query("monitorings:StopMonitoring", JSONObject().put("input", JSONObject().put("password", "1234")))
        var stopped = false
        run.idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            stopped = generateSequence { shadowOf(app).nextStoppedService }.any { it.component!!.className == EmergencyAlarmService::class.java.name }
            stopped
        }
        assertTrue(stopped)
    }
}

/** The phone's microphone: a stopped recorder leaves its clip in the output file (Robolectric's writes none). */
@Implements(MediaRecorder::class)
class RecordingMicrophone : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        File(outputPath).writeBytes(ByteArray(2048))
    }
}
