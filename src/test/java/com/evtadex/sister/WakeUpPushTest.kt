package com.evtadex.sister

import com.evtadex.sister.services.realtime.WakeUpService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** receiving side: a fresh wake-up push starts WakeUpService; one sent over 30 s ago is dropped. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class WakeUpPushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun freshWakeUpStartsLocationPublishing() {
        run.logInNewAccount("wanda@example.com", "secret123", "600000012", "ES")
        run.start(quietMillis = 2000)
        while (shadowOf(app).nextStartedService != null) Unit
        deliverPush(mapOf("type" to "wakeUp"), sentAgoMillis = 45_000)
        assertNull(shadowOf(app).nextStartedService)
        deliverPush(mapOf("type" to "wakeUp"), sentAgoMillis = 1_000)
        waitFor { shadowOf(app).peekNextStartedService() != null }
        assertEquals(WakeUpService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
