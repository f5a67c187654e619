/*
 * Receives the result of a DeviceName lookup and reports it through Logger2. A failure is logged
 * as a hardware-info exception. A success becomes one comma-joined line that is sent both as a
 * HARDWARE_INFO entry and as a plain message.
 */
package app.image.bitmap

import com.jaredrummler.android.device.DeviceName
import app.domain.Logger2

class DeviceInfoCallback(private val tracker: Logger2) : DeviceName.Callback {
    override fun onFinished(deviceInfo: DeviceName.DeviceInfo?, exception: Exception?) {
        // The exception branch wins even when deviceInfo is also present; if both are null,
        // nothing is logged.
        when {
            exception != null -> tracker.logException(
                Logger2.LogLevel.HARDWARE_INFO_ERROR,
                "No hardware info",
                exception,
                "DeviceName"
            )
            deviceInfo != null -> {
                ("manufacturer ${deviceInfo.manufacturer}" +
                    ", marketName ${deviceInfo.marketName}" +
                    ", model ${deviceInfo.model}" +
                    ", codename ${deviceInfo.codename}")
                    .apply { tracker.log(Logger2.LogLevel.HARDWARE_INFO, this); tracker.logMessage(this) }
            }
        }
    }

}
