package app.ui.fragment

import android.view.View
import android.widget.EditText
import com.evtadex.sister.navigator.ChangeMyPasswordNavigatorImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the password row opens the change screen; the server checks the old password. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ChangeMyPasswordTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    private fun change(old: String, new: String): ChangeMyPasswordNavigatorImpl {
        val main = run.openProfileTab("pia@example.com", "1234")
        main.findViewById<View>(R.id.hmrPassword)!!.findViewById<View>(R.id.llRow)!!.performClick()
        val screen = Robolectric.buildActivity(ChangeMyPasswordNavigatorImpl::class.java, shadowOf(main).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.pciOldPassword)!!.findViewById<EditText>(R.id.etCode)!!.setText(old)
        screen.findViewById<View>(R.id.pciNewPassword)!!.findViewById<EditText>(R.id.etCode)!!.setText(new)
        val toasts = ShadowToast.shownToastCount()
        screen.findViewById<View>(R.id.btnSave)!!.performClick()
        // The server's answer: the screen closes, or its error is shown.
        run.idleUntil { screen.isFinishing || ShadowToast.shownToastCount() > toasts }
        return screen
    }

    @Test
    fun passwordIsChanged() = assertTrue(change("1234", "5678").isFinishing)

    @Test
    fun wrongOldPasswordKeepsTheScreen() = assertFalse(change("9999", "5678").isFinishing)
}
