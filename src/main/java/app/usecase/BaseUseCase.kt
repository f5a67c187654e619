package app.usecase

import app.domain.Attachable
import app.domain.Cancellable
import app.domain.Dispatcher
import app.domain.LifecycleListener
import app.domain.Logger2
import app.domain.MessageListener
import app.domain.ThreadExecutor
import e.a.c.util.SafeCounter

/**
 * Base of the use cases that hand their callback a plain value. [execute] runs the action on the app
 * executor's background thread and delivers its value on the subscribed dispatcher (or the app
 * executor's main thread), unless [cancel] was called after the run started. The attached listener is
 * paused while a run is in flight and resumed when it ends.
 */
abstract class BaseUseCase<R> : Cancellable, Attachable, MessageListener {

    private lateinit var mTracker: Logger2
    lateinit var mAppExecutor: ThreadExecutor
    var dispatcher: Dispatcher? = null
    var completionListener: LifecycleListener? = null

    /** Each run takes a token from it; cancel moves it past every running token. */
    val taskCounter = SafeCounter()

    val tracker: Logger2
        get() = mTracker

    override fun subscribe(dispatcher: Dispatcher) {
        this.dispatcher = dispatcher
    }

    override fun attach(listener: LifecycleListener) {
        completionListener = listener
    }

    override fun onRequest(scheduler: Logger2) {
        mTracker = scheduler
    }

    override fun onResponse(mainThread: ThreadExecutor) {
        mAppExecutor = mainThread
    }

    override fun cancel() {
        taskCounter.incrementAndGet()
    }

    /** Whether runs are written to the log. */
    open fun shouldTrack(): Boolean = true

    fun execute(callback: (R) -> Unit, action: ((R) -> Unit) -> Unit) {
        val token = taskCounter.count
        if (shouldTrack()) tracker.debug("UseCase", "Executing ${javaClass.simpleName}")
        completionListener?.onPause()
        mAppExecutor.runInBackground {
            try {
                action { result ->
                    (dispatcher ?: mAppExecutor).dispatch {
                        if (taskCounter.matchesCount(token)) callback(result)
                        completionListener?.onResume()
                    }
                }
            } catch (err: Exception) {
                tracker.log(Logger2.LogLevel.E, "Use case failed", err, javaClass.simpleName)
                (dispatcher ?: mAppExecutor).dispatch { completionListener?.onResume() }
            }
        }
    }
}
