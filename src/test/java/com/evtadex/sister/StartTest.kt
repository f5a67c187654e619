package com.evtadex.sister

import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode

/** The start from the launcher: where a clean install and a logged-in install end up. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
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

    @Test
    fun loggedInAccountReachesHomeTab() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        val last = run.start()
        assertEquals("SisterActivity", last.javaClass.simpleName)
        val fragments = (last as FragmentActivity).supportFragmentManager
        assertTrue(fragments.findFragmentByTag("home")!!.isVisible)
        assertTrue(!fragments.findFragmentByTag("menu")!!.isVisible)
    }
}
