package app.camera

import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.StartRun
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** while logged in and in front, a server user event (someone joined with the invitation) shows a banner. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class UserEventStreamTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun referredUserEventShowsBanner() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        val activity = run.start(quietMillis = 2000)
        val event = mapOf("type" to "user:referred", "points" to 2, "userName" to "Bea",
            "timestamp" to mapOf("seconds" to System.currentTimeMillis() / 1000 + 5, "nanoseconds" to 0))
        FirebaseFirestore.getInstance().collection("userEvents").document(run.store.userId!!).set(mapOf("events" to listOf(event)))
        assertTrue(run.idleUntil { run.texts(activity).any { it.endsWith(": Bea joined with your invitation: you earned 2 points") } })
    }
}
