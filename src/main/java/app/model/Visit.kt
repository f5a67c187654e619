/*
 * Visit interval from startTime to endTime at one coordinate.
 */
package app.model

class Visit(
        val startTime: Long,
        val endTime: Long,
        val coordinate: GeoFix
) : Entity
