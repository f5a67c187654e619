package com.evtadex.sister

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** a push in the foreground shows a banner over the main screen; a tap on a subscription banner opens the profile tab. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class InAppBannerTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun bannerTapOpensProfileForExpiredSubscription() {
        run.logInNewAccount("bea@example.com", "secret123", "600000015", "ES")
        val main = run.start(quietMillis = 2000)
        deliverPush(mapOf("type" to "subscription:expired", "message" to "Your premium has ended"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals("Your premium has ended", main.findViewById<TextView>(R.id.tvToastTitle)!!.text.toString())
        main.findViewById<View>(R.id.clToast)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fcvProfile)!!.visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.fcvHome)!!.visibility)
    }
}
