package com.evtadex.sister

import android.view.View
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** while the map is shown I am an active viewer of the trip I watch; leaving the map ends the polling with a last, inactive mark. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class LeavingTheMapStopsWatchingTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun leavingTheMapMarksMeInactive() {
        val token = run.shareTripWith("nora", "600000032", "600000033")
        run.logInNewAccount("ned@example.com", "secret123", "600000033", "ES")
        val main = run.start(quietMillis = 2000)
        skipTutorial(main)
        val firestore = FirebaseFirestore.getInstance()
        fun viewer(): DocumentReference? = (run.store.pushToken?.ifEmpty { null }
            ?: firestore.document("viewerUuids/$token").get().result?.get("uuid") as? String)
            ?.let { firestore.document("monitorings/$token/viewers/$it") }
        assertTrue(waitFor { viewer()?.get()?.result?.get("isActive") == true })
        main.findViewById<View>(R.id.ivLeft)!!.performClick()
        assertTrue(waitFor { viewer()?.get()?.result?.get("isActive") == false })
    }
}
