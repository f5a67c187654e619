package com.evtadex.sister

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** a call the server refuses for its token gets a new token with the refresh token and is made again. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class TokenRefreshTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun refusedTokenIsRefreshedAndTheCallRetried() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        // A complete profile: the splash forces no refresh of its own.
        run.store.setPicture("http://127.0.0.1/avatar.png")
        run.store.setToken("stale.token.value")
        val last = run.start(quietMillis = 2000)
        assertEquals("SisterActivity", last.javaClass.simpleName)
        run.idleUntil { run.store.referralLink != null }
        assertNotEquals("stale.token.value", run.store.token)
        // The retried call answered: the viewer's delta is saved.
        assertEquals("${run.backend.url}/r/${run.store.referralCode}", run.store.referralLink.toString())
    }
}
