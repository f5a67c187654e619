/*
 * Runs tasks only while the observed lifecycle is resumed and defers the rest until the next
 * onResume. queueTask appends to an ordered list. putSlotTask keeps one task per integer slot, so
 * a later task replaces an earlier one. On resume, list tasks are posted to the main thread in
 * order, then the slot tasks. attach must be called first to start observing, and onDestroy
 * discards everything still waiting.
 */
package com.evtadex.sister.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.threading.postToMainThread
import com.threading.runOnMainThreadNow
import app.domain.Dispatcher
import app.domain.Logger2

class LifecycleActiveQueue : DefaultLifecycleObserver, Dispatcher {

    var resumed = false

    private var pendingTasks = ArrayList<() -> Unit>(2)

    private var slotTasks = HashMap<Int, () -> Unit>(4)

    private var logger: Logger2? = null

    private var tag: String = ""

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
        // Tasks are posted rather than run inline, so they execute after onResume returns, in the
        // order they were queued.
        while (pendingTasks.size > 0) {
            logger?.debug(
                TAG,
                "$tag Running queued task on resume"
            )
            val task = pendingTasks.removeAt(0)
            postToMainThread {
                task.invoke()
            }
        }

        // The keys are copied to an array first, so removing entries does not disturb iteration.
        // Slot tasks run in HashMap key order, not in insertion order.
        slotTasks.keys.toIntArray().forEach { key ->
            slotTasks.remove(key)?.let { t ->
                logger?.debug(
                    TAG,
                    "$tag Running slot task on resume"
                )
                postToMainThread {
                    t.invoke()
                }
            }
        }
    }

    fun clear() {
        // Tasks still waiting when the lifecycle is destroyed are dropped and never run; the
        // warning records that this happened.
        if (pendingTasks.size > 0 ) {
            logger?.log(
                Logger2.Level.WARN,
                "$tag Uh oh, was destroyed with queued tasks",
                TAG
            )
        }
        pendingTasks.clear()

        if (slotTasks.size > 0) {
            logger?.log(Logger2.Level.WARN, "$tag Uh oh, was destroyed with ${slotTasks.size} slot tasks", TAG)
            slotTasks.clear()
        }

        logger?.debug(
            TAG,
            "$tag clear()"
        )
    }

    fun removeSlot(slot: Int) {
        // Removes the slot on the main thread, so a deferred task for that slot will not run on
        // resume.
        runOnMainThreadNow {
            slotTasks.remove(slot)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    fun queueTask(task: () -> Unit) {
        runOnMainThreadNow {
            // While resumed, the task runs synchronously on the main thread; otherwise it waits in
            // pendingTasks.
            if (resumed) {
                task.invoke()
            } else {
                logger?.debug(
                    TAG,
                    "$tag Queuing task for later due to not being alive"
                )
                pendingTasks.add(task)
            }
        }
    }

    fun putSlotTask(slot: Int, task: () -> Unit) {
        runOnMainThreadNow {
            if (resumed) {
                task.invoke()
            } else {
                logger?.debug(
                    TAG,
                    "$tag Slotting ($slot) task for later due to not being alive"
                )
                // The slot overwrites any earlier entry: putSlotTask(3, a) then putSlotTask(3, b)
                // while paused runs only b.
                slotTasks[slot] = task
            }
        }
    }

    /**
     * As a Dispatcher, this queue gives every dispatched task the same resume-gated behaviour as
     * queueTask.
     */
    override fun dispatch(task: () -> Unit) {
        queueTask(task)
    }

    fun attach(lifecycle: Lifecycle, tracker: Logger2, tag: String) {
        this.logger = tracker
        this.tag = tag
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val lifecycle = owner.lifecycle
        lifecycle.removeObserver(this)
        clear()
    }

    companion object {
        private const val TAG = "LifecycleActiveQueue"
    }

}
