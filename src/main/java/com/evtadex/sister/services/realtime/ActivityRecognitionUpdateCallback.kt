/*
 * Logs the outcome of saving a detected activity. Success writes an info line naming the label of
 * the activity given at construction, and an error is logged as a WARN exception carrying its
 * cause.
 */
package com.evtadex.sister.services.realtime

import app.container.FirebaseTrackerImpl
import app.domain.Logger2
import app.model2.RealtimeInfo.ActivityType
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class ActivityRecognitionUpdateCallback(private val activityType: ActivityType) : (Result<ActivityType>) -> Unit {
    override fun invoke(result: Result<ActivityType>) {
        // Any Result subtype other than these two falls through this statement with nothing
        // logged.
        when (result) {
            is SuccessResult -> {
                FirebaseTrackerImpl.getTracker()
                    .info("ActivityRecogService", "new activity updated: ${activityType.label}")
            }
            is ErrorResult -> {
                FirebaseTrackerImpl.getTracker()
                    .logException(Logger2.LogLevel.WARN, "activity", result.exception, "ActivityRecogService")
            }
        }
    }
}
