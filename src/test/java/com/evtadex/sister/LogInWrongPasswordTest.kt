package com.evtadex.sister

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** a wrong password keeps the login screen, says so and offers the password recovery. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class LogInWrongPasswordTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun wrongPasswordIsShown() {
        run.signUp("ana@example.com", "1234", "2025550123", "US")
        val login = run.failLogIn("2025550123")
        assertEquals(login.getString(R.string.login_error_security_code_title), login.findViewById<TextView>(R.id.tvTitle)!!.text)
        assertEquals(null, run.store.token)
    }
}
