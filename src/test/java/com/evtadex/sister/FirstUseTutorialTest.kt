package com.evtadex.sister

import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the first map visit shows the tutorial; paged to its end, "redeem code" opens the coupon screen. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class FirstUseTutorialTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun tutorialEndsAtRedeemCode() {
        run.logInNewAccount("tea@example.com", "secret123", "600000017", "ES")
        val main = run.start(quietMillis = 2000)
        val tutorial = findFragment(main, "TutorialView")!!.requireView()
        fun tap(id: Int) { tutorial.findViewById<View>(id)!!.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        tap(R.id.btnStartTutorial)
        val pager = tutorial.findViewById<ViewPager2>(R.id.viewPager)!!
        repeat(pager.adapter!!.itemCount) { tap(R.id.tvNext) }
        tap(R.id.btnUseCoupon)
        assertNull(findFragment(main, "TutorialView"))
        assertNotNull(findFragment(main, "RedeemCodeViewImpl"))
    }
}
