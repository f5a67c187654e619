/*
 * Declares a lookup that turns a geographic point into an address, or null.
 */
package app.provider

import app.model2.GeoPoint

interface Geocoder2 {
    fun geocode(location: GeoPoint): GeocoderAddress?
}
