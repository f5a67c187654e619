package com.evtadex.sister

import android.view.View
import app.container.ServiceLocator
import app.model2.GeoPoint
import app.ui.components.ReverseGeocoderState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** my own position is marked on the map, and after I drag the map away the centre button brings it back to me. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class LiveSafetyMapTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun centreButtonBringsTheMapBackToMe() {
        run.grantPermissions()
        run.logInNewAccount("lia@example.com", "secret123", "600000031", "ES")
        val main = run.start(quietMillis = 2000)
        skipTutorial(main)
        val me = LatLng(40.4168, -3.7038)
        moveTo(app, me.latitude, me.longitude)
        var map: GoogleMap? = null
        (findFragment(main, "SupportMapFragment") as SupportMapFragment).getMapAsync { map = it }
        assertTrue(waitFor { map?.markers.orEmpty().any { it.position == me } })
        map!!.moveCameraByGesture(CameraUpdateFactory.newLatLng(LatLng(41.39, 2.17)))
        main.findViewById<View>(R.id.btnCenter)!!.performClick()
        assertTrue(waitFor { map!!.cameraPosition.target == me })
    }

    /** My marker's address: a point asked for while an earlier one was being looked up is looked up when that ends. */
    @Test
    fun addressOfAPointAskedForDuringALookupIsLookedUp() {
        val addresses = ReverseGeocoderState(ServiceLocator.getLogger())
        val first = GeoPoint(40.4168, -3.7038)
        val second = GeoPoint(40.4268, -3.7038)
        addresses.request(first)
        addresses.request(second)
        // The first lookup's answer arrives after the five seconds between lookups.
        Thread.sleep(5_100)
        assertTrue(waitFor { addresses.lastGeocodedPoint == second })
    }
}
