package app.extensions

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/** Anchors the marker's icon at its centre, so the icon sits over the point. */
fun MarkerOptions.anchorCenter(): MarkerOptions = anchor(0.5f, 0.5f)

/**
 * Centres the camera on [target], at [zoom] or the current zoom. Animated moves report to
 * [callback] when they end; an instant move reports at once.
 */
fun GoogleMap.centerCameraOn(
    target: LatLng,
    zoom: Float? = null,
    callback: GoogleMap.CancelableCallback? = null,
    animated: Boolean = false
) {
    val update = if (zoom != null) {
        CameraUpdateFactory.newLatLngZoom(target, zoom)
    } else {
        CameraUpdateFactory.newLatLng(target)
    }
    if (animated) {
        animateCamera(update, callback)
    } else {
        moveCamera(update)
        callback?.onFinish()
    }
}

/** Keeps the map's controls and centre above a bottom card [bottom] pixels high. */
fun GoogleMap.updateBottomPaddingDefault(bottom: Int) {
    setPadding(0, 0, 0, bottom)
}

/** Squared distance between two points on a view, enough to compare distances. */
fun squaredDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    val dx = x1 - x2
    val dy = y1 - y2
    return dx * dx + dy * dy
}
