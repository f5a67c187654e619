package com.evtadex.sister.services.realtime

import android.app.IntentService
import android.content.Intent
import app.container.DependencyContainer
import app.model2.RealtimeInfo.ActivityType
import app.usecase.SaveSessionUseCase
import app.usecase.SaveSimTask
import com.google.android.gms.location.ActivityRecognitionResult
import e.d.a.a

@Suppress("unused")
class ActivityRecognitionService :
    IntentService("ActivityRecogService") {

    /**
     * Built once per service instance, with executor and logger attached before any execute call
     * in onHandleIntent.
     */
    val activityClient = SaveSessionUseCase(DependencyContainer.instance.activityRepository()).apply {
        setExecutor(DependencyContainer.instance.executor())
        setLogger(DependencyContainer.instance.logger())
    }

    /**
     * IntentService runs this on its worker thread, one intent at a time.
     */
    override fun onHandleIntent(intent: Intent?) {
        if (ActivityRecognitionResult.M0(intent)) {
            // Tries extractResult first, then the last element of N0's list. If both give nothing,
            // the !! throws NullPointerException.
            val result = (extractResult(intent)
                ?: ActivityRecognitionResult.N0(intent)?.takeIf { it.isNotEmpty() }
                    ?.let { activityRecognitionResults ->
                        activityRecognitionResults[activityRecognitionResults.size - 1]
                    })!!

            // Type code of the most probable detected activity
            val detected = result.f[0].M0()
            // Codes other than these five, for example 2 or 4, map to UNKNOWN.
            val activity = when (detected) {
                0 -> ActivityType.VEHICLE
                1 -> ActivityType.BICYCLE
                3 -> ActivityType.STILL
                7 -> ActivityType.WALKING
                8 -> ActivityType.RUNNING
                else -> ActivityType.UNKNOWN
            }

            // The callback logs the activity captured here, not the value carried by the Result.
            val callback = ActivityRecognitionUpdateCallback(activity)
            activityClient.execute(callback, SaveSimTask(activityClient, activity))
        }
    }
}

/**
 * Returns null when M0 rejects the intent, or when the extra is missing or is neither a ByteArray
 * nor an ActivityRecognitionResult.
 */
fun extractResult(intent: Intent?): ActivityRecognitionResult? {
    if (ActivityRecognitionResult.M0(intent)) {
        val item = intent?.extras?.get("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
        return when (item) {
            is ByteArray -> a.w(item, ActivityRecognitionResult.CREATOR)
            is ActivityRecognitionResult -> item
            else -> null
        }
    } else {
        return null
    }
}
