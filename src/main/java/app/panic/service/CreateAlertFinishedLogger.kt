/*
 * Logs the outcome of a finished alert creation to the shared tracker. On success it sets the
 * tracker level to INFO and writes a debug line. On error it logs the exception at ERROR level.
 * Neither branch opens the splash screen.
 */
package app.panic.service

import app.container.FirebaseTrackerImpl
import app.domain.Logger2
import app.result.ErrorResult
import app.result.SuccessResult
import com.evtadex.domain.CreateAlertFinishedEvent

object CreateAlertFinishedLogger {
    fun logResult(event: CreateAlertFinishedEvent) {
        // Only SuccessResult and ErrorResult are handled here.
        when (val result = event.result) {
            is SuccessResult -> {
                val alert = result.value
                FirebaseTrackerImpl.getTracker().setLevel(Logger2.LogLevel.INFO)

                FirebaseTrackerImpl.getTracker().debug("PanicService",
                    "did succeed creating alarm, NOT opening splash"
                )
            }
            is ErrorResult -> {
                val exception = result.exception
                FirebaseTrackerImpl.getTracker().log(
                    Logger2.LogLevel.ERROR,
                    "Start alarm from service fail, NOT opening splash",
                    exception,
                    "PanicService"
                )
            }
        }
    }
}
