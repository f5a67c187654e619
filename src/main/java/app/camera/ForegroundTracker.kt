/*
 * Turns activity pause and resume callbacks into app-wide foreground and background transitions,
 * which are tracked, posted on the event bus and passed to registered listeners. Both callbacks
 * share the resumed and paused flags. A resume reports foreground only when the app was not
 * already resumed. A pause reports background only if no activity has resumed when the check runs
 * 500 ms later. A listener that throws is logged, and the remaining listeners still run.
 */
package app.camera

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import app.container.DependencyContainer
import app.container.FirebaseTrackerImpl
import com.evtadex.sister.DidEnterBackgroundEvent
import com.evtadex.sister.DidEnterForegroundEvent
import app.domain.Logger2
import java.util.concurrent.CopyOnWriteArrayList

class ForegroundTracker : Application.ActivityLifecycleCallbacks {

    interface ForegroundListener {
        fun onEnterForeground()

        fun onEnterBackground()
    }

    /**
     * True from the first resume until a delayed pause check confirms the app went to the
     * background.
     */
    var resumed = false
    private var paused = true

    private val handler = Handler()
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop is iterating.
     */
    val listeners = CopyOnWriteArrayList<ForegroundListener>()
    private val eventBus = DependencyContainer.instance.eventBus()

    override fun onActivityPaused(activity: Activity) {
        paused = true
        handler.postDelayed({
            // Example: activity A pauses at 0 ms and B resumes at 100 ms, which sets paused back
            // to false. The check at 500 ms then finds the app still in the foreground and reports
            // nothing.
            if (resumed && paused) {
                resumed = false
                FirebaseTrackerImpl.tracker.trackForeground(false, "Foreground")
                val event = DidEnterBackgroundEvent(System.currentTimeMillis())
                eventBus.send(DidEnterBackgroundEvent::class.java.simpleName, event)
                for (l in listeners) {
                    try {
                        l.onEnterBackground()
                    } catch (e: Exception) {
                        FirebaseTrackerImpl.tracker.log(Logger2.LogLevel.LISTENER_FAILED,"Listener failed!", e, "Foreground")
                    }
                }
            } else {
                FirebaseTrackerImpl.tracker.debug("Foreground","still foreground")
            }
        }, 500)
    }

    override fun onActivityResumed(activity: Activity) {
        paused = false
        var wasBackground = !resumed
        resumed = true
        if (wasBackground) {
            FirebaseTrackerImpl.tracker.trackForeground(true, "Foreground")
            val event = DidEnterForegroundEvent(System.currentTimeMillis())
            eventBus.send(DidEnterForegroundEvent::class.java.simpleName, event)
            for (l in listeners) {
                try {
                    l.onEnterForeground()
                } catch (e: Exception) {
                    FirebaseTrackerImpl.tracker.log(Logger2.LogLevel.LISTENER_FAILED, "Listener failed!", e, "Foreground" )
                }
            }
        } else {
            FirebaseTrackerImpl.tracker.debug("Foreground", "still foreground")
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // ignore
    }

    override fun onActivityDestroyed(activity: Activity) {
        // ignore
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // ignore
    }

    override fun onActivityStarted(activity: Activity) {
        // ignore
    }

    override fun onActivityStopped(activity: Activity) {
        // ignore
    }


    companion object {
        var instance: ForegroundTracker? = null
    }
}
