package app.camera

import android.os.Looper
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.StartRun
import com.evtadex.sister.services.realtime.WakeUpService
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.time.Duration

/** coming to the front wakes the device up and listens to user events; going to the back stops listening. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ForegroundHooksTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun userEventsFollowForegroundAndBackground() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        val activity = run.start(quietMillis = 2000)
        assertTrue(run.store.lastWakeup > 0)
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == WakeUpService::class.java.name })

        val tracker = ForegroundTracker.instance!!
        tracker.onActivityPaused(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val event = mapOf("type" to "user:referred", "points" to 1, "userName" to "Bea",
            "timestamp" to mapOf("seconds" to System.currentTimeMillis() / 1000 + 5, "nanoseconds" to 0))
        FirebaseFirestore.getInstance().collection("userEvents").document(run.store.userId!!).set(mapOf("events" to listOf(event)))
        val shown = { run.texts(activity).any { it.endsWith(": Bea joined with your invitation: you earned 1 point") } }
        assertFalse(run.idleUntil(1000, shown))

        tracker.onActivityResumed(activity)
        assertTrue(run.idleUntil(done = shown))
    }
}
