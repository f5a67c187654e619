/*
 * Monthly monitoring and alert counts, nearby and country-wide, returned by fetchRiskInfo.
 */
package app.model2

data class RemoteRiskInfo(
    val nearbyMonthlyMonitorings: Int,
    val nearbyMonthlyAlerts: Int,
    val countryMonthlyMonitorings: Int,
    val countryMonthlyAlerts: Int
) : Model
