package com.evtadex.sister

import app.model2.ReferrerData
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** an install that came through a referral link sends the referral code once, from the splash of the logged-in account. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class InstallReferralTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun referralCodeIsSentOnceFromSplash() {
        val referrer = run.logInNewAccount("bea@example.com", "secret123", "600000002", "ES")
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        // What Play's install referrer gave at the first run (its service is not there under Robolectric).
        run.store.setReferrer(ReferrerData("utm_source=referralsister&utm_content=${referrer.getString("referralCode")}", 0, 0, false))
        run.start(quietMillis = 2000)
        assertTrue(run.idleUntil { !run.store.isInstallationReferralCodeNotificationRequired })
        val viewer = run.call("users:GetViewerDelta", JSONObject(), referrer.getString("token")).getJSONObject("viewer")
        assertEquals(1, viewer.getInt("referralScore"))
    }
}
