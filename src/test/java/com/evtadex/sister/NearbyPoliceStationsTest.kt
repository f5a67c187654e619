package com.evtadex.sister

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ui.fragment.PoliceStationDetailsFragment
import com.evtadex.sister.component.HorizontalMenuRow
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * the map marks the police stations near me; a station's info window tells how far it is and opens its details
 * (phone and address from the server), whose phone row opens the dialler and whose distance row draws the walking route.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class NearbyPoliceStationsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun nearbyStationOpensDetailsAndRoute() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val me = LatLng(40.4168, -3.7038)
        val station = LatLng(40.4190, -3.7020)
        run.backend.addPoliceStation("Plaza Station", station.latitude, station.longitude, "1 Plaza Mayor, Madrid", "+34915550100")
        run.logInNewAccount("pol@example.com", "secret123", "600000028", "ES")
        val main = run.start(quietMillis = 2000)
        skipTutorial(main)
        moveTo(app, me.latitude, me.longitude)
        val marker = run.waitFor { homeMap(main).markers.firstOrNull { it.position == station } }

        val window = homeMap(main).clickMarker(marker)!!
        val meters = SphericalUtil.computeDistanceBetween(me, station).toInt()
        assertEquals("Plaza Station is $meters m away", window.findViewById<TextView>(R.id.tvText)!!.text.toString())

        homeMap(main).clickInfoWindow(marker)
        val details = run.waitFor { run.find(main, PoliceStationDetailsFragment::class.java)?.view }
        fun row(id: Int) = details.findViewById<HorizontalMenuRow>(id)!!.getText()
        run.idleUntil { row(R.id.hmrAddress) != null }
        assertEquals("Plaza Station", details.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals("+34915550100", row(R.id.hmrPhoneMain))
        assertEquals("1 Plaza Mayor, Madrid", row(R.id.hmrAddress))

        tap(details, R.id.hmrPhoneMain)
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:+34915550100", dial.action to dial.dataString)

        tap(details, R.id.hmrDistance)
        assertTrue(run.idleUntil { homeMap(main).run { polylines.isNotEmpty() && markers.any { it.position == station } } })
    }

    private fun tap(details: View, row: Int) {
        details.findViewById<HorizontalMenuRow>(row)!!.findViewById<View>(R.id.llRow)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun homeMap(main: Activity): GoogleMap {
        var map: GoogleMap? = null
        (findFragment(main, "SupportMapFragment") as SupportMapFragment).getMapAsync { map = it }
        return run.waitFor { map }
    }
}
