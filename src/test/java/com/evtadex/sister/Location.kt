package com.evtadex.sister

import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** The phone's GPS reports a fix at [latitude], [longitude] (fine location being granted), and the main looper idles. */
fun moveTo(app: Application, latitude: Double, longitude: Double) {
    shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
    })
    shadowOf(Looper.getMainLooper()).idle()
}
