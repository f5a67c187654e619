package com.evtadex.sister

import android.view.View
import com.google.firebase.auth.PhoneAuthProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** after a wrong password, the SMS code proves the phone and a new password logs in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ForgotPasswordTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun smsCodeThenNewPassword() {
        run.signUp("ana@example.com", "1234", "2025550123", "US")
        run.failLogIn("2025550123").findViewById<View>(R.id.tvRecoverPassword)!!.performClick()
        val forgot = run.follow()
        run.idleUntil { PhoneAuthProvider.smsInbox["+12025550123"] != null }
        run.enterAndContinue(forgot, R.id.etCode, PhoneAuthProvider.smsInbox["+12025550123"]!!, inside = R.id.fcciCode)
        run.idleUntil { forgot.findViewById<View>(R.id.pciPassword)!!.visibility == View.VISIBLE }
        run.enterAndContinue(forgot, R.id.etCode, "5678", inside = R.id.pciPassword)
        assertEquals("SisterActivity", run.follow().javaClass.simpleName)
        assertNotNull(run.store.token)
    }
}
