package com.evtadex.sister

import android.view.View
import com.evtadex.sister.component.NameEditTextChecker
import com.evtadex.sister.component.PhoneEditTextChecker
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast

/** phone → password → e-mail (one already taken is said so first) → name creates the account, signs in and opens the main screen. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class RegisterWizardTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun wizardCreatesTheAccount() {
        run.signUp("ana@example.com", "1234", "2025550199", "US")
        val register = run.openFromWelcome(R.id.btnRegister)
        run.idleUntil { register.findViewById<PhoneEditTextChecker>(R.id.petcPhone)!!.phoneUtilHolder.phoneUtil != null }
        run.enterAndContinue(register, R.id.etPhone, "2025550123")
        run.idleUntil { register.findViewById<View>(R.id.pciPassword)!!.visibility == View.VISIBLE }
        run.enterAndContinue(register, R.id.etCode, "1234")
        run.enterAndContinue(register, R.id.etEmail, "ana@example.com")
        run.idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("This e-mail is already in use by another account.", ShadowToast.getTextOfLatestToast())
        val name = register.findViewById<NameEditTextChecker>(R.id.nedtcName)!!
        assertNotEquals(View.VISIBLE, name.visibility)
        run.enterAndContinue(register, R.id.etEmail, "bea@example.com")
        run.idleUntil { name.visibility == View.VISIBLE }
        name.mEtName.setText("Bea")
        register.findViewById<View>(R.id.btnContinue)!!.performClick()
        assertEquals("SisterActivity", run.follow().javaClass.simpleName)
        assertEquals("bea@example.com", run.store.email)
        assertNotNull(run.store.token)
        assertNotNull(FirebaseAuth.getInstance().currentUser)
    }
}
