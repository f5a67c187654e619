package com.evtadex.sister

import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** The start with a logged-in account: the main screen with the home tab shown. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class StartLoggedInTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun loggedInAccountReachesHomeTab() {
        run.grantPermissions()
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        val last = run.start()
        assertEquals("SisterActivity", last.javaClass.simpleName)
        // The home tab's container shows, the other two are gone.
        assertTrue((last as FragmentActivity).supportFragmentManager.findFragmentByTag("home")!!.isVisible)
        assertEquals(View.GONE, last.findViewById<View>(R.id.fcvMenu)!!.visibility)
        assertEquals(View.GONE, last.findViewById<View>(R.id.fcvProfile)!!.visibility)
        // No dialog window (such as Play services' "won't run without") covers the map.
        assertTrue(run.texts(last).toString(), run.dialogWindows(last).isEmpty())
    }
}
