package com.evtadex.sister

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** a stored profile missing its data makes the splash refresh the session token and the profile. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ProfileRefreshAtSplashTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun incompleteProfileForcesTokenRefresh() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        val signUpToken = run.store.token
        run.start(quietMillis = 2000)
        assertTrue(run.idleUntil { run.store.token != signUpToken })
    }
}
