package com.evtadex.sister

import android.Manifest
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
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

/** for a premium user: the security mode switches the map to the heat map of the incidents near them (at street zoom), and the risk figures open. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class PremiumMapOptionsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun premiumUserGetsHeatMapAndRiskFigures() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        run.logInNewAccount("prem@example.com", "secret123", "600000029", "ES")
        run.backend.setPremium("prem@example.com", System.currentTimeMillis() / 1000 + 30 * 86_400)
        val main = run.start(quietMillis = 2000)
        skipTutorial(main)
        moveTo(app, 40.4168, -3.7038)
        main.findViewById<View>(R.id.btnAddTest)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val options = findFragment(main, "MonitoringOptionsFragment")!!.requireView()
        val security = options.findViewById<View>(R.id.clTypeSecurity)!!
        security.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, findFragment(main, "PremiumDialogFragment"))
        assertTrue(waitFor { (security.background as? ColorDrawable)?.color == app.getColor(R.color.heatmap_option_selected) })
        options.findViewById<View>(R.id.clBigDataOption)!!.performClick()
        assertTrue(waitFor { findFragment(main, "RiskStatisticsFragment") != null })
        assertEquals(null, findFragment(main, "PremiumDialogFragment"))
        repeat(3) {
            if (findFragment(main, "SupportMapFragment") == null) main.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
        var map: GoogleMap? = null
        (findFragment(main, "SupportMapFragment") as SupportMapFragment).getMapAsync { map = it }
        moveTo(app, 40.4170, -3.7036)
        assertTrue(waitFor { map != null })
        map!!.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(LatLng(40.4168, -3.7038), 15f))
        assertTrue(waitFor { map!!.tileOverlays.isNotEmpty() })
    }
}
