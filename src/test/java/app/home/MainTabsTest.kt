package app.home

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.services.EmergencyAlarmService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the floating bar's left button opens the menu tab, and a tap on its centre button goes back to the map. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class MainTabsTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    private fun tap(activity: Activity, id: Int) { activity.findViewById<View>(id)!!.performClick(); shadowOf(Looper.getMainLooper()).idle() }
    private fun shown(activity: Activity) = listOf(R.id.fcvMenu, R.id.fcvHome, R.id.fcvProfile).filter { activity.findViewById<View>(it)!!.visibility == View.VISIBLE }

    @Test
    fun floatingBarSwitchesTabs() {
        run.logInNewAccount("tabs@example.com", "secret123", "600000011", "ES")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        tap(activity, R.id.ivLeft)
        assertEquals(listOf(R.id.fcvMenu), shown(activity))
        val centre = activity.findViewById<View>(R.id.ivCenter)!!
        centre.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        centre.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(R.id.fcvHome), shown(activity))
    }

    /** a 3 s hold on the map starts one alert, and the bar, locked while its eclipse closes, unlocks: its side buttons switch tabs again. */
    @Test
    fun barSwitchesTabsAgainAfterHoldStartsAlert() {
        run.grantPermissions()
        run.logInNewAccount("hold@example.com", "1234", "600000020", "ES")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        run.holdCentreButton(activity)
        assertNotNull(run.awaitService(EmergencyAlarmService::class.java))
        assertEquals(1, run.query("alerts:GetAlerts").getJSONArray("alerts").length())
        tap(activity, R.id.ivLeft)
        assertEquals(listOf(R.id.fcvMenu), shown(activity))
    }
}
