/*
 * Base for background use cases that deliver a Result of R. Its collaborators are injected through
 * setters: subscribe sets the dispatcher, onRequest the logger, onResponse the background executor
 * and attach the lifecycle listener. runBlock needs onResponse to have run first. Each run reads a
 * fresh token from the shared cancellation counter, and cancel() advances that same counter. The
 * run wraps the caller's callback in a CallbackTask and hands the block a cancellation check and a
 * result sender built from that task and token. Exceptions go to HandleErrorTask instead.
 */
package app.usecase

import app.domain.Attachable
import app.domain.Cancellable
import app.domain.Dispatcher
import app.domain.LifecycleListener
import app.domain.Logger2
import app.domain.MessageListener
import app.domain.ThreadExecutor
import app.result.Result
import e.a.c.util.SafeCounter
import java.util.concurrent.Semaphore

abstract class BaseUseCase2<R> : Cancellable, Attachable, MessageListener {

    /**
     * Set by onRequest; runSafely and the tracker getter throw
     * UninitializedPropertyAccessException if they are read before it.
     */
    private lateinit var mTracker: Logger2
    /**
     * Set by onResponse; runBlock dereferences it immediately, so it must be set before the first
     * run.
     */
    lateinit var mAppExecutor: ThreadExecutor
    var mainExecutor: Dispatcher? =  null
    var listener: LifecycleListener? = null
    val cancellation = SafeCounter()

    /**
     * Single permit, taken only when isSerialized is true.
     */
    val semaphore = Semaphore(1)

    override fun subscribe(worker: Dispatcher) {
        mainExecutor = worker
    }

    override fun onRequest(tracker: Logger2) {
        mTracker = tracker
    }

    override fun onResponse(appExecutor: ThreadExecutor) {
        mAppExecutor = appExecutor
    }

    override fun cancel() {
        cancellation.incrementAndGet()

    }

    open val isCancelable: Boolean = true

    open val isSerialized: Boolean = false

    override fun attach(callback: LifecycleListener) {
        listener = callback
    }

    /**
     * Catches and logs any Exception from block, so a failing callback does not reach the caller.
     */
    fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (err: Exception) {
            mTracker.log(Logger2.LogLevel.E, "Callback error", err, "UseCase")
        }
    }

    /**
     * Adapter for tasks that ignore cancellation: it drops the canceled check and passes only the
     * result sender.
     */
    fun execute(onResult: ((Result<R>) -> Unit)?, task: (((Result<R>) -> Unit) -> Unit)) {
        runBlock(onResult) { _, cb -> task(cb) }
    }

    fun runBlock(callback: ((Result<R>) -> Unit)?,
                 block: (canceled: () -> Boolean, cb: (Result<R>) -> Unit) -> Unit) {

        // The listener is paused on the calling thread, before the work is queued.
        listener?.onPause()

        mAppExecutor.runInBackground {
            // Serialized use cases run one at a time
            if (isSerialized) {
                semaphore.acquireUninterruptibly()
            }
            val cancelToken = cancellation.incrementAndGet()
            @Suppress("UNCHECKED_CAST")
            val task = CallbackTask(this, callback as ((Result<*>) -> Unit)?)
            try {
                block(NegatedPermissionCheck(task, cancelToken),
                        ReleaseResultTask(task, cancelToken))
            } catch (err: Exception) {
                // Returns the permit on failure so later serialized runs are not left blocked.
                if (isSerialized) {
                    semaphore.release()
                }
                // Falls back to the background executor when no dispatcher was subscribed.
                val executor = mainExecutor ?: mAppExecutor
                executor.dispatch(HandleErrorTask(task, cancelToken, err))
            }
        }
    }

    val tracker: Logger2
        get() = mTracker

}
