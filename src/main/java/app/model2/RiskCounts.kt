/*
 * An open model with nearby and country counts, plus an optional last-update time and an optional
 * limit.
 */
package app.model2

open class RiskCounts(
    val nearbyCount: Int,
    val countryCount: Int,
    val lastUpdated: Long?,
    val limit: Int?
) : Model
