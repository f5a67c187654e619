package com.evtadex.sister

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode

/** The start from the launcher: where a clean install and a logged-in install end up. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class StartTest {

    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun cleanInstallReachesWelcome() {
        val last = run.start()
        assertEquals("SplashNavigatorImpl", run.opened.first().javaClass.simpleName)
        assertEquals("WelcomeNavigatorImpl", last.javaClass.simpleName)
    }
}
