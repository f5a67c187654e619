package com.evtadex.sister

import android.Manifest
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
import standins.ActivityRecognitionStandIn

/** with the map shown, a walk detected through the map's request for activity updates reaches the recognition service and is stored for the realtime info. */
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
        run.store.setTutorialSeen(true)
        run.start(quietMillis = 2000)
        val detected = ActivityRecognitionResult(DetectedActivity(DetectedActivity.WALKING, 90), System.currentTimeMillis(), 1_000L)
        ActivityRecognitionStandIn.detect(app, detected)
        val intent = run.awaitService(ActivityRecognitionService::class.java)!!
        Robolectric.buildIntentService(ActivityRecognitionService::class.java, intent).create().startCommand(0, 1)
        assertTrue(waitFor { run.store.activity == RealtimeInfo.ActivityType.WALKING })
    }
}
