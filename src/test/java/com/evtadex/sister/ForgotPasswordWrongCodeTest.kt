package com.evtadex.sister

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.firebase.auth.PhoneAuthProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** a wrong SMS code is said and can be typed again; one resend after 60 s, then the support-mail dialog. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ForgotPasswordWrongCodeTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun wrongCodeThenResendThenSupportDialog() {
        run.signUp("ana@example.com", "1234", "2025550123", "US")
        run.failLogIn("2025550123").findViewById<View>(R.id.tvRecoverPassword)!!.performClick()
        val forgot = run.follow()
        run.idleUntil { PhoneAuthProvider.smsInbox["+12025550123"] != null }
        val code = PhoneAuthProvider.smsInbox["+12025550123"]!!
        run.enterAndContinue(forgot, R.id.etCode, if (code == "000000") "111111" else "000000", inside = R.id.fcciCode)
        val title = forgot.findViewById<TextView>(R.id.tvTitle)!!
        run.idleUntil { title.text == forgot.getString(R.string.phone_verify_wrong_code) }
        // The wrong code is said once, with no generic error after it.
        assertNotEquals(forgot.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast())
        val resend = forgot.findViewById<View>(R.id.tvResendCode)!!
        waitForResend(resend)
        resend.performClick()
        assertNotEquals(code, PhoneAuthProvider.smsInbox["+12025550123"])
        waitForResend(resend)
        resend.performClick()
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
        run.enterAndContinue(forgot, R.id.etCode, PhoneAuthProvider.smsInbox["+12025550123"]!!, inside = R.id.fcciCode)
        run.idleUntil { forgot.findViewById<View>(R.id.pciPassword)!!.visibility == View.VISIBLE }
    }

    /** The countdown reads the wall clock: waits it out, a second of the main looper at a time. */
    private fun waitForResend(resend: View) =
        run.idleUntil(75_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); resend.isEnabled }
}
