/*
 * Runs the wrapped action only when more than the configured interval has passed since the
 * previous click, and logs every skipped click.
 */
package app.ui.components

import android.view.View
import app.container.FirebaseTrackerImpl

class DebouncedClickListener(
    val action: () -> Unit
) : View.OnClickListener {

    val debouncer = ClickThrottleConfig()


    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - debouncer.lastClickTime
        if (diff > debouncer.minIntervalMillis) {
            FirebaseTrackerImpl.getTracker().debug("ClickDebouncer", "Diff is $diff, running")
            action()
        } else {
            FirebaseTrackerImpl.getTracker().debug("ClickDebouncer", "Ignoring double click, too fast for ${debouncer.minIntervalMillis} ms")
        }

        // The time is stored for ignored clicks too. With taps at t, t+1000 and t+2000 ms, only
        // the first runs, because each gap is 1000 ms, which is not above 1500.
        debouncer.lastClickTime = System.currentTimeMillis()
    }
}
