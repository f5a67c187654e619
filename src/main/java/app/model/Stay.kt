/*
 * Stay interval from startTime to endTime at one coordinate.
 */
package app.model

class Stay(
        val startTime: Long,
        val endTime: Long,
        val coordinate: GeoFix
) : Entity
