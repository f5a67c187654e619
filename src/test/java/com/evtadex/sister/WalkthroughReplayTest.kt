package com.evtadex.sister

import android.Manifest
import android.view.View
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** the walkthrough replayed from the menu: seven pages, camera and microphone asked on the last, then closed. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class WalkthroughReplayTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun sevenPagesThenClose() {
        run.logInNewAccount("ana@example.com", "1234", "2025550123", "US")
        run.store.setTutorialSeen(true)
        val main = run.start(quietMillis = 2000)
        main.findViewById<View>(R.id.ivLeft)!!.performClick()
        run.waitFor { main.findViewById<View>(R.id.btnSister) }.performClick()
        run.waitFor { main.findViewById<View>(R.id.mrGoToWalk) }.findViewById<View>(R.id.llMenuContainer)!!.performClick()
        val walk = run.follow()
        repeat(6) { walk.findViewById<View>(R.id.btnContinue)!!.performClick() }
        val pager = walk.findViewById<ViewPager>(R.id.vpWalkTextContainer)!!
        assertEquals(listOf(6, 7), listOf(pager.currentItem, pager.adapter!!.count))
        val asked = shadowOf(walk).lastRequestedPermission.requestedPermissions.toList()
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked)
        walk.findViewById<View>(R.id.btnLastAction)!!.performClick()
        assertTrue(walk.isFinishing)
    }
}
