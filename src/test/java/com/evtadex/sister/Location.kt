package com.evtadex.sister

import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import org.robolectric.Shadows.shadowOf

/** The phone's GPS reports a fix at [latitude], [longitude] (fine location being granted), and the main looper idles. */
fun moveTo(app: Application, latitude: Double, longitude: Double) {
    shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })
    shadowOf(Looper.getMainLooper()).idle()
}

/** The phone's battery reports [percent] % (the sticky broadcast a phone always holds, which the realtime info reads). */
fun batteryAt(app: Application, percent: Int) {
    @Suppress("DEPRECATION")
    app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100))
}
