package com.evtadex.sister.services.realtime

import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.StartRun
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** a new push token while logged in is stored and published as this device's viewer uuid. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class PushTokenRegistrationTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun newTokenIsRegistered() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        run.start(quietMillis = 2000)
        Robolectric.setupService(PushService::class.java).onNewToken("push-token-1")
        val uuid = FirebaseFirestore.getInstance().collection("viewerUuids").document(run.store.getOrCreateDeviceId())
        assertTrue(run.idleUntil { uuid.get().result?.get("uuid") == "push-token-1" })
        assertEquals("push-token-1", run.store.pushToken)
    }
}
