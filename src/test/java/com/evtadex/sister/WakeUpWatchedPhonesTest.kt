package com.evtadex.sister

import com.google.firebase.functions.FirebaseFunctions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.util.concurrent.CopyOnWriteArrayList

/** C15 sending side: while I watch someone, the wake-up cloud function is called with their trip's token. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class WakeUpWatchedPhonesTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun watchingWakesTheWatchedPhone() {
        val sent = CopyOnWriteArrayList<Any?>()
        FirebaseFunctions.getInstance().handlers["wakeUp"] = { data -> sent += data; null }
        val token = run.shareTripWith("vera", "600000023", "600000024")
        run.logInNewAccount("walt@example.com", "secret123", "600000024", "ES")
        skipTutorial(run.start(quietMillis = 2000))
        waitFor { sent.isNotEmpty() }
        assertEquals(listOf(token), (sent.first() as Map<*, *>)["tokens"])
    }
}
