package com.evtadex.sister

import com.evtadex.sister.component.PhoneEditTextChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** a phone that already has an account goes on to the login with that phone. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class RegisterTakenPhoneTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun takenPhoneGoesToLogin() {
        run.signUp("ana@example.com", "1234", "2025550123", "US")
        val register = run.openFromWelcome(R.id.btnRegister)
        run.idleUntil { register.findViewById<PhoneEditTextChecker>(R.id.petcPhone)!!.phoneUtilHolder.phoneUtil != null }
        run.enterAndContinue(register, R.id.etPhone, "2025550123")
        val login = run.follow()
        assertEquals("LoginNavigatorImpl", login.javaClass.simpleName)
        assertEquals("2025550123", login.intent.getStringExtra("phone"))
    }
}
