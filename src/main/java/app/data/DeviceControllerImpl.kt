package app.data

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import androidx.core.content.ContextCompat
import app.api.SettingsApi
import app.domain.Logger2
import app.domain.ThreadExecutor
import app.storage.LocalDataStore as Preferences
import app.model2.Battery
import app.model2.DeviceStatus
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class DeviceControllerImpl(private val appExecutor: ThreadExecutor, private val context: Context,
                           private val sharedPreferencesHelper: Preferences): SettingsApi {



    override val token: String
        get() = "Android"
    override val locale: String
        get() = "API ${Build.VERSION.SDK_INT}"

    override val splashCounter: Int
        get() = sharedPreferencesHelper.splashCounter

    override fun setSplashCounter(limit: Int) {
        sharedPreferencesHelper.setSplashCounter(limit)
    }

    /**
     * Request hardware info codename asynchronously
     * @param callback that will run when the request is completed
     */
    override fun loadDeviceName(callback: (Result<String>) -> Unit) {

        com.jaredrummler.android.device.DeviceName.with(context.applicationContext)
            .request { info, error ->
                appExecutor.runInBackground {
                    // The callback always runs on a background thread, whether the lookup failed
                    // or succeeded.
                    if (error != null) {
                        callback(ErrorResult(error))
                    } else {
                        val deviceInfo = when {
                            info != null -> "marketName ${info.marketName}, model ${info.model}, codename ${info.codename}"
                            else -> "Empty hardware info?"
                        }
                        callback(SuccessResult(deviceInfo))
                    }
                }
            }
    }

    companion object{
        /**
         * Shared by all instances. It is written by the listener and read by getProfile(), and
         * stays UNKNOWN until the first signal callback.
         */
        private var signalQuality = DeviceStatus.DeviceSignal.UNKNOWN
        val signalListener = SignalStrengthListener()
        private val placeholder : DeviceControllerImpl? = null

    }



    class SignalStrengthListener :  PhoneStateListener() {

        var tracker: Logger2? = null
        /**
         * Expects levels 0–4. Any other value counts as VERY_BAD, not UNKNOWN.
         */
        fun toSignalQuality(level: Int): DeviceStatus.DeviceSignal {
            return when (level) {
                0 -> DeviceStatus.DeviceSignal.UNKNOWN
                1 -> DeviceStatus.DeviceSignal.VERY_BAD
                2 -> DeviceStatus.DeviceSignal.BAD
                3 -> DeviceStatus.DeviceSignal.GOOD
                4 -> DeviceStatus.DeviceSignal.EXCELLENT
                else -> DeviceStatus.DeviceSignal.VERY_BAD
            }
        }

        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            try {
                signalQuality = when {
                    // From API 23 the platform level is used directly. Older GSM radios derive it
                    // from ASU, and other radios report NO_SIGNAL.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> toSignalQuality(signalStrength.getLevel())
                    signalStrength.isGsm ->
                        toSignalQuality(when (signalStrength.getGsmSignalStrength()) {
                            // ASU 99 means unknown and is grouped with the weakest readings. For
                            // example, ASU 9 becomes level 3, GOOD.
                            99, 0, 1, 2 -> 0
                            3, 4 -> 1
                            5, 6, 7 -> 2
                            8, 9, 10, 11 -> 3
                            in 12..Integer.MAX_VALUE -> 4
                            else -> 0
                        })
                    else -> DeviceStatus.DeviceSignal.NO_SIGNAL
                }
            } catch (e: SecurityException) {
                // When reading fails, signalQuality keeps its previous value.
                tracker?.logError(Logger2.LogLevel.DEVICE,
                        "Could not read signal strength from $signalStrength", e, "DeviceControllerImpl")
            }

        }
    }


    override val profile: DeviceStatus get() {
        // A null receiver only returns the last sticky battery broadcast and registers nothing.
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))!!
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // The level is taken as a share of scale and truncated, so level 45 of scale 50 gives 90.
        val batteryCapacity = (level / scale.toFloat() * 100).toInt()
        // A full battery is also reported as charging.
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Location counts as available only when GPS is enabled and fine location permission is
        // granted.
        val hasLocationServices = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val hasLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val deviceStatus = DeviceStatus(signalQuality, Battery(batteryCapacity, isCharging), hasLocationServices && hasLocationPermission)
        return deviceStatus
    }

}
