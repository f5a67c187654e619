package app.api

import app.model2.DeviceStatus
import app.result.Result

interface SettingsApi {
    val token : String?
    val profile : DeviceStatus?
    val locale : String
    /**
     * The value arrives through the callback, not the return, and a failure arrives there as an
     * ErrorResult.
     */
    fun loadAsync(callback: (Result<String>) -> Unit)
    fun setLimit(limit: Int)
    val mode: Int
}
