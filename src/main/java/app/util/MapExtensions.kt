package app.util

import app.extensions.centerCameraOn
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/** Centres the camera on [target] at the current zoom, animated if [animate]. */
fun GoogleMap.centerCameraOnZ2(target: LatLng, animate: Boolean = false) = centerCameraOn(target, animated = animate)
