package com.evtadex.sister

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** a server that requires a newer version keeps the app on the splash with the update dialog. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class MandatoryUpdateTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun olderVersionThanMandatoryBlocksTheStart() {
        run.backend.rest.mandatoryVersion = BuildConfig.VERSION_CODE + 1
        val last = run.start(quietMillis = 2000)
        assertEquals("SplashNavigatorImpl", last.javaClass.simpleName)
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
    }
}
