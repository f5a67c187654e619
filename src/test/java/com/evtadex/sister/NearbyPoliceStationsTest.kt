package com.evtadex.sister

import android.Manifest
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** C17: the map marks the police stations near me. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class NearbyPoliceStationsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun nearbyStationsAreMarked() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val station = LatLng(40.4190, -3.7020)
        run.backend.addPoliceStation("Plaza Station", station.latitude, station.longitude, "1 Plaza", null)
        run.logInNewAccount("pol@example.com", "secret123", "600000028", "ES")
        val main = run.start(quietMillis = 2000)
        skipTutorial(main)
        moveTo(app, 40.4168, -3.7038)
        var map: GoogleMap? = null
        (findFragment(main, "SupportMapFragment") as SupportMapFragment).getMapAsync { map = it }
        assertTrue(waitFor { map?.markers.orEmpty().any { it.position == station } })
    }
}
