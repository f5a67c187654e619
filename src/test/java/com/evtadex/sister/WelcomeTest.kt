package com.evtadex.sister

import android.view.View
import com.evtadex.sister.navigator.LoginNavigatorImpl
import com.evtadex.sister.navigator.RegisterNavigatorImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the welcome screen lets the user go on only with the terms ticked; its two links open the in-app browser. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class WelcomeTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun termsTickedOpensRegisterAndLogin() {
        val welcome = run.start(quietMillis = 2000)
        val started = { shadowOf(welcome).nextStartedActivity }
        assertFalse(welcome.findViewById<View>(R.id.btnRegister)!!.isEnabled)
        welcome.findViewById<View>(R.id.ivCheck)!!.performClick()
        welcome.findViewById<View>(R.id.btnRegister)!!.performClick()
        assertEquals(RegisterNavigatorImpl::class.java.name, started().component!!.className)
        welcome.findViewById<View>(R.id.btnLogin)!!.performClick()
        assertEquals(LoginNavigatorImpl::class.java.name, started().component!!.className)
        welcome.findViewById<View>(R.id.tvWhatIsSister)!!.performClick()
        assertEquals(welcome.getString(R.string.url_what_is_sister), started().getStringExtra("url"))
        welcome.findViewById<View>(R.id.tvHowDoesItWork)!!.performClick()
        assertEquals(welcome.getString(R.string.url_how_does_it_work), started().getStringExtra("url"))
        welcome.findViewById<View>(R.id.ivCheck)!!.performClick()
        assertFalse(welcome.findViewById<View>(R.id.btnLogin)!!.isEnabled)
    }
}
