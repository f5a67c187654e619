package app.api

import app.model2.AppVersions
import app.model2.Country
import app.model2.ReferrerData
import app.result.Result

interface StorageApi {
    val startTime : Long
    fun isEnabled(): Boolean
    fun setEnabled(isEnabled: Boolean)
    fun isReady(): Boolean
    val flag: Boolean?
    fun saveState(state: ReferrerData)
    /**
     * A failure comes back as an ErrorResult rather than a throw, so check which one arrived
     * before using the list.
     */
    fun loadSessions(): Result<List<Country>>
    fun setVersion(values: Int)
    val state: ReferrerData?
    val lastSync : Long
    fun setLastSync(lastSync: Long)
    val updatedAt : Long
    fun setUpdatedAt(updatedAt: Long)
    fun clearSessions()
    val frameCount: Int
    fun loadHistory(): Result<AppVersions>
}
