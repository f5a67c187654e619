/*
 * Starts DeterrenceAlarmService as a foreground service whenever any broadcast reaches this
 * receiver, without reading the intent's action or extras.
 */
package com.evtadex.sister.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.services.DeterrenceAlarmService

class DeterrenceAlarmStartBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val application = SisterApplication.getInstance()
        // The service calls startForeground in its onCreate, as a foreground start requires.
        ContextCompat.startForegroundService(application, Intent(application, DeterrenceAlarmService::class.java))
    }
}
