/*
 * Subscribes to time values from the account API. For each value it saves the last wakeup time in
 * preferences and then starts WakeUpService as a foreground service. The companion holds a lazily
 * created process-wide instance built from the dependency container.
 */
package app.camera

import android.content.Intent
import androidx.core.content.ContextCompat
import app.api.AccountApi
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.services.realtime.WakeUpService
import app.container.DependencyContainer
import app.storage.LocalDataStore as Preferences
import e.a.c.util.Starter

class WakeUpHelper(val sharedPreferencesHelper: Preferences, val userController: AccountApi) : Starter {

    override fun start() {
        // The value is saved before the service is started.
        userController.observeTime { longValue ->
            sharedPreferencesHelper.setLastWakeup(longValue.toLong())
            val wakeupServiceIntent = Intent(SisterApplication.getInstance(), WakeUpService::class.java)
            ContextCompat.startForegroundService(SisterApplication.getInstance(), wakeupServiceIntent)
        }
    }

    companion object {
        @JvmField
        val lock = Object()

        @JvmField
        var instance: WakeUpHelper? = null

        @JvmStatic
        fun getInstance(): WakeUpHelper {
            // Holding the lock makes the null check and the creation atomic, so concurrent first
            // calls share a single instance.
            synchronized(lock) {
                if (instance == null) {
                    val container = DependencyContainer.instance
                    instance = WakeUpHelper(container.sharedPreferencesHelper(), container.userController())
                }
                return instance!!
            }
        }
    }
}
