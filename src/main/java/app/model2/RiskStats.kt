/*
 * Ties a RemoteRiskInfo to the point, address and country it describes.
 */
package app.model2

data class RiskStats(
    val geoPoint: GeoPoint,
    val address: String,
    val country: String,
    val info: RemoteRiskInfo
) : Model
