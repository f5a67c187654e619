package com.evtadex.sister

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** sending side: while I watch someone, the wake-up cloud function sends their trip's phone a wake-up. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class WakeUpWatchedPhonesTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun watchingWakesTheWatchedPhone() {
        val token = run.shareTripWith("vera", "600000023", "600000024")
        run.logInNewAccount("walt@example.com", "secret123", "600000024", "ES")
        skipTutorial(run.start(quietMillis = 2000))
        assertTrue(waitFor { run.backend.wakeUps(token) > 0 })
    }
}
