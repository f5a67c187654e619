package app.camera

import com.google.android.gms.maps.model.LatLng

interface GeoInterpolator {
  /**
   * Interpolates between from and to according to a given
   * fraction. The fraction is the proportion of the journey completed.
   *
   * @param fraction represents how far between these points the position is, 0.0 - 1.0
   * @param from beginning coordinates
   * @param to destination coordinates
   *
   * @return the interpolated position between the provided coordinates.
   */
  fun interpolate(fraction: Float,
                  from: LatLng,
                  to: LatLng): LatLng

  class SphericalGeoInterpolator : GeoInterpolator {
    /**
     * Spherical interpolation algorithm
     */
    override fun interpolate(fraction: Float,
                             from: LatLng,
                             to: LatLng): LatLng {
      val lat1: Double = Math.toRadians(from.latitude)
      val lng1: Double = Math.toRadians(from.longitude)
      val lat2: Double = Math.toRadians(to.latitude)
      val lng2: Double = Math.toRadians(to.longitude)

      val cos_lat1: Double = Math.cos(lat1)
      val cos_lat2: Double = Math.cos(lat2)
      val cos_lng1: Double = Math.cos(lng1)
      val cos_lng2: Double = Math.cos(lng2)
      val sin_lat1: Double = Math.sin(lat1)
      val sin_lat2: Double = Math.sin(lat2)
      val sin_lng1: Double = Math.sin(lng1)
      val sin_lng2: Double = Math.sin(lng2)

      // Central angle between the points in radians (haversine form).
      val delta = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2), 2.0) + cos_lat1 * cos_lat2 * Math.pow(Math.sin((lng1 - lng2) / 2), 2.0)))

      // A near-zero sin(delta) means identical or antipodal points. Returning from avoids dividing
      // by about zero.
      if (Math.sin(delta) < 1e-6) return from
      // Slerp weights: fraction 0 gives K1=1 and K2=0 (from), and fraction 1 gives to. For
      // example, (0,0) to (0,90) at 0.5 gives (0,45).
      val K1: Double = Math.sin((1 - fraction) * delta) / Math.sin(delta)
      val K2: Double = Math.sin(fraction * delta) / Math.sin(delta)

      // Add
      val x: Double = K1 * cos_lat1 * cos_lng1 + K2 * cos_lat2 * cos_lng2
      val y: Double = K1 * cos_lat1 * sin_lng1 + K2 * cos_lat2 * sin_lng2
      val z: Double = K1 * sin_lat1 + K2 * sin_lat2

      // Converts the weighted unit vector back to latitude and longitude in degrees.
      return LatLng(
        Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))),
        Math.toDegrees(Math.atan2(y, x))
      )
    }




  }
}
