/*
 * Converts location fixes to geo points and back, copying the same six fields in the same order in
 * both directions.
 */
package app.cache.repo.mapper

import app.model.GeoFix
import app.model2.GeoPoint

class GeoPointMapper : DomainMapper<GeoPoint, GeoFix> {

  fun toData(type: GeoPoint): GeoFix {
    return with(type) {
      GeoFix(latitude, longitude, radius, altitude, locationUpdateAt, speed)
    }
  }

  override fun map(domain: GeoFix): GeoPoint {
    return with(domain) {
      GeoPoint(latitude, longitude, radius, altitude, locationUpdateAt, speed)
    }
  }
}
