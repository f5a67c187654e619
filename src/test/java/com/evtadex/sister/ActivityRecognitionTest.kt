package com.evtadex.sister

import android.Manifest
import android.content.Intent
import app.model2.RealtimeInfo
import com.evtadex.sister.services.realtime.ActivityRecognitionService
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** C22: with the map shown, a detected walk reaches the recognition service and is stored for the realtime info. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ActivityRecognitionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun detectedWalkIsStored() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        run.logInNewAccount("ada@example.com", "secret123", "600000019", "ES")
        run.start(quietMillis = 2000)
        val detected = ActivityRecognitionResult(DetectedActivity(DetectedActivity.WALKING, 90), System.currentTimeMillis(), 1_000L)
        val intent = Intent(app, ActivityRecognitionService::class.java)
            .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", detected)
        Robolectric.buildIntentService(ActivityRecognitionService::class.java, intent).create().startCommand(0, 1)
        assertTrue(waitFor { run.store.activity == RealtimeInfo.ActivityType.WALKING })
    }
}
