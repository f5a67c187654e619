/*
 * Runs the wrapped code and logs any Exception as a warning instead of letting it escape. Errors
 * still propagate.
 */
package app.camera

import app.container.FirebaseTrackerImpl
import app.domain.Logger2
import app.extensions.describeThrowable

class SafeRunnable(private val code: () -> Unit) : Runnable {

    override fun run() = try {
        code()
    } catch (ex: Exception) {
        FirebaseTrackerImpl.tracker.log(Logger2.LogLevel.WARN, "Got ${ex.describeThrowable()}", ex, "SafeRunnable")
    }

}
