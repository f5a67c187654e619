package app.extensions

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import android.content.Context
import app.model2.GeoPoint
import com.evtadex.sister.R
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.PolylineOptions
import app.image.bitmap.ResourceHelper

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

/** This point as a map position. */
fun GeoPoint.toLatLng(): LatLng = LatLng(latitude, longitude)

/** Same as [toLatLng], under the name the markers and heat map use. */
fun GeoPoint.toLatLngPoint(): LatLng = toLatLng()

/** Puts [point] in the middle of the map at street level at once, ready for a screenshot. */
fun GoogleMap.moveCameraForPlaceScreenshot(point: GeoPoint) {
    moveCamera(CameraUpdateFactory.newLatLngZoom(point.toLatLng(), PLACE_SCREENSHOT_ZOOM))
}

/** Street-level zoom of a place's map picture. */
private const val PLACE_SCREENSHOT_ZOOM = 16f

/** Draws this map in the app's own white style. */
fun GoogleMap.applyMapStyle(context: Context) {
    setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.wolamap_white))
}

/** The app's map look: its white style, with the map toolbar, compass and location button off. */
fun GoogleMap.configureForSister(context: Context) {
    applyMapStyle(context)
    uiSettings.isMapToolbarEnabled = false
    uiSettings.isCompassEnabled = false
    uiSettings.isMyLocationButtonEnabled = false
}


/**
 * A route drawn twice, [thinColor] over [fatColor] (colour resource ids): the thin line first,
 * then the wide one under it.
 */
fun PolylineOptions.getThinAndFatPolylines(
    points: List<LatLng>,
    thinColor: Int,
    fatColor: Int
): Pair<PolylineOptions, PolylineOptions> {
    val thin = addAll(points).color(ResourceHelper.getColor2(thinColor)).width(THIN_ROUTE_WIDTH).zIndex(1f)
    val fat = PolylineOptions().addAll(points).color(ResourceHelper.getColor2(fatColor)).width(FAT_ROUTE_WIDTH)
    return thin to fat
}

private const val THIN_ROUTE_WIDTH = 8f
private const val FAT_ROUTE_WIDTH = 20f
