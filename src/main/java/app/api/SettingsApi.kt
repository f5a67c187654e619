/*
 * Declares read-only device settings and a splash counter with its setter; the device name arrives
 * through a callback as a Result.
 */
package app.api

import app.model2.DeviceStatus
import app.result.Result

interface SettingsApi {
    val token : String?
    val profile : DeviceStatus?
    val locale : String
    fun loadDeviceName(callback: (Result<String>) -> Unit)
    fun setSplashCounter(limit: Int)
    val splashCounter: Int
}
