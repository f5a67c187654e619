package com.evtadex.sister

import com.onesignal.OneSignal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.LooperMode

/** a login hands the account's e-mail to OneSignal as its external user id. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class, shadows = [OneSignalExternalIdTest.HandedOn::class])
class OneSignalExternalIdTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun logInSetsTheEmailAsExternalId() {
        run.signUp("ana@example.com", "1234", "2025550123", "US")
        run.logIn("2025550123", "1234")
        run.follow()
        assertEquals("ana@example.com", run.waitFor { HandedOn.externalIds.lastOrNull() })
    }

    /** OneSignal has no app id here and sends nothing: the external ids the app hands it are kept. */
    @Implements(OneSignal::class)
    class HandedOn {
        companion object {
            val externalIds = java.util.concurrent.CopyOnWriteArrayList<String>()

            @JvmStatic
            @Implementation
            fun setExternalUserId(externalId: String, handler: OneSignal.OSExternalUserIdUpdateCompletionHandler?) {
                externalIds += externalId
            }
        }
    }
}
