package com.evtadex.sister

import android.os.Looper
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * a trip someone shares with my number shows on my home screen under their name, in alert colour while
 * their phone reports an alert, with their live position on the map.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class WatchOthersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun sharedTripShowsWithItsLivePositionAndAlert() {
        val token = run.shareTripWith("olga", "600000021", "600000022")
        val firestore = FirebaseFirestore.getInstance()
        firestore.collection("monitorings").document(token).set(mapOf("isActive" to true, "isAlert" to true, "ownerUsername" to "olga"))
        firestore.collection("realtime").document(token).set(mapOf("location" to mapOf("latitude" to 40.0, "longitude" to -3.0)))
        run.logInNewAccount("max@example.com", "secret123", "600000022", "ES")
        val main = run.start(quietMillis = 2000)
        skipTutorial(main)
        val name = findFragment(main, "HomeUserMonitoringsSomeView")!!.requireView().findViewById<TextView>(R.id.tvName)!!
        // The card's list lays itself out frame by frame before it focuses (and colours) the first person.
        val pink = app.getColor(R.color.primary_pink)
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); name.text.toString() == "olga" && name.currentTextColor == pink }
        assertEquals("olga", name.text.toString())
        assertEquals(pink, name.currentTextColor)
        var map: GoogleMap? = null
        (findFragment(main, "SupportMapFragment") as SupportMapFragment).getMapAsync { map = it }
        assertTrue(waitFor { map?.markers.orEmpty().any { it.position == LatLng(40.0, -3.0) } })
    }
}
