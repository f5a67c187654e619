/*
 * Pairs a version code with a RiskCounts value named appVersionsPartial.
 */
package app.model2

class AppVersions(
    val versionCode: Int,
    val appVersionsPartial: RiskCounts
) : Model
