/*
 * Declares stored app values, including wake-up, sync and update times, the enabled flag,
 * referrer, version and frame count. Country and app-version fetches return Result.
 */
package app.api

import app.model2.AppVersions
import app.model2.Country
import app.model2.ReferrerData
import app.result.Result

interface StorageApi {
    val lastWakeup : Long
    fun isEnabled(): Boolean
    fun setEnabled(isEnabled: Boolean)
    /**
     * Checking and clearing happen in one call, and there is no separate setter for this value.
     */
    fun checkAndClearFirstOpen(): Boolean
    val flag: Boolean?
    fun setReferrer(state: ReferrerData)
    fun loadCountries(): Result<List<Country>>
    fun setVersion(values: Int)
    val referrer: ReferrerData?
    val lastSync : Long
    fun setLastSync(lastSync: Long)
    val updatedAt : Long
    fun setUpdatedAt(updatedAt: Long)
    fun clearSessions()
    val frameCount: Int
    fun fetchAppVersions(): Result<AppVersions>
}
