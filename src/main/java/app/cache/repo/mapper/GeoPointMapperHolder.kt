/*
 * Wraps one geo point mapper instance, which HeatMapRepository reads from the database.
 */
package app.cache.repo.mapper

class GeoPointMapperHolder(val geoPointMapper: GeoPointMapper)
