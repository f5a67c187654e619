/*
 * Turns the JSON from a fixed version URL into a RiskCounts holding the recommended and mandatory
 * versions, an optional recommended deadline and an optional camera version; only the deadline
 * field is guarded against bad input.
 */
package app.api.graphql

import app.domain.Logger2
import app.api.model.ApiEndpoint
import app.model2.RiskCounts
import app.extensions.optStringOrNull
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject

class AppVersionRequest : ApiEndpoint<RiskCounts>() {
    override fun execute(response: String, tracker: Logger2): RiskCounts {
        val appVersionResponse = JSONObject(response)
        // The two version fields are read outside the try, so a missing key or non-integer text
        // throws out of execute.
        val recommendedVersion = appVersionResponse.getString("ANDROID_RECOMMENDED_VERSION").toInt()
        val mandatoryVersion = appVersionResponse.getString("ANDROID_MANDATORY_VERSION").toInt()
        val maxDate = try {
            val maxDateStr = appVersionResponse.getString("ANDROID_RECOMMENDED_MAX_DATE")
            // The value is multiplied by 1000, so "120" gives 120000; an empty value gives null.
            if (maxDateStr.isNotEmpty()) maxDateStr.toLong() * 1000L else null
        } catch (e: Exception) {
            // A missing or non-numeric deadline is logged here and becomes null instead of failing
            // the whole parse.
            tracker.log(Logger2.LogLevel.ERROR, "Could not parse ANDROID_RECOMMENDED_MAX_DATE", e, "GetServerAppVersionQuery")
            null
        }
        // The camera version is null when optStringOrNull returns null; non-numeric text makes
        // toInt throw.
        val riskCounts = RiskCounts(recommendedVersion, mandatoryVersion, maxDate, appVersionResponse.optStringOrNull("CAMERA_X_VERSION")?.toInt())
        return riskCounts
    }

    override val body: HttpUrl
        get() = "https://versions.example/prod.json".toHttpUrl()
}
