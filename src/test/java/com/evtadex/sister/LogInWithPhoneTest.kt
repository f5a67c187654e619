package com.evtadex.sister

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** log in with phone (checked on the server) and password, and reach the main screen. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class LogInWithPhoneTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun rightPasswordOpensTheMainScreen() {
        val user = run.signUp("ana@example.com", "1234", "2025550123", "US")
        run.logIn("2025550123", "1234")
        assertEquals("SisterActivity", run.follow().javaClass.simpleName)
        assertEquals(user.getString("id"), run.store.userId)
    }
}
