/*
 * Holds a single spherical GeoInterpolator shared through this object.
 */
package app.ui.components

import app.camera.GeoInterpolator

object ConfigHolder {
    val interpolator: GeoInterpolator = GeoInterpolator.SphericalGeoInterpolator()
}
