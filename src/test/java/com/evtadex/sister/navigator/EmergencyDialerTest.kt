package com.evtadex.sister.navigator

import android.content.Intent
import android.os.Looper
import android.view.View
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.moveTo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** after an SOS alert the emergency screen opens the dialler once, with the local emergency number. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class EmergencyDialerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun alertOpensDialerWithLocalNumberOnce() {
        run.grantPermissions()
        run.logInNewAccount("dial@example.com", "1234", "600000014", "ES")
        run.store.setTutorialSeen(true)
        val activity = run.start(quietMillis = 2000)
        moveTo(app, 19.4326, -99.1332)
        activity.findViewById<View>(R.id.ivLeft)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        run.holdCentreButton(activity)
        var screen: Intent? = null
        run.idleUntil { screen = shadowOf(app).nextStartedActivity; screen != null }
        assertEquals(EmergencyAdvertisementNavigatorImpl::class.java.name, screen!!.component!!.className)
        Robolectric.buildActivity(EmergencyAdvertisementNavigatorImpl::class.java, screen).setup()
        var dial: Intent? = null
        run.idleUntil { dial = shadowOf(app).nextStartedActivity; dial != null }
        assertEquals(Intent.ACTION_DIAL, dial!!.action)
        assertEquals("tel:911", dial!!.dataString)
        Robolectric.buildActivity(EmergencyAdvertisementNavigatorImpl::class.java, screen).setup()
        run.idleUntil { false }
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
