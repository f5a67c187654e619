/*
 * Converts an office entity into a place, shortening its name and address and mapping its location
 * through the injected geo point mapper.
 */
package app.cache.repo.mapper

import app.model.Office
import app.model2.Place
import app.model2.ShortPlaceAddress
import app.model2.ShortPlaceName

class PlaceMapper(val geoPointMapper: GeoPointMapper) : DomainMapper<Place, Office> {

    override fun map(domain: Office): Place {
        return with(domain) {
            Place(id, ShortPlaceName.createShort(name), ShortPlaceAddress.createShort(address), image, geoPointMapper.map(location!!))
        }
    }
}
