package app.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** C1: the floating bar's left button opens the menu tab, and a tap on its centre button goes back to the map. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class MainTabsTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun floatingBarSwitchesTabs() {
        run.logInNewAccount("tabs@example.com", "secret123", "600000011", "ES")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        fun tap(id: Int) { activity.findViewById<View>(id)!!.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        fun shown() = listOf(R.id.fcvMenu, R.id.fcvHome, R.id.fcvProfile).filter { activity.findViewById<View>(it)!!.visibility == View.VISIBLE }
        tap(R.id.ivLeft)
        assertEquals(listOf(R.id.fcvMenu), shown())
        val centre = activity.findViewById<View>(R.id.ivCenter)!!
        centre.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        centre.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(R.id.fcvHome), shown())
    }
}
