/*
 * Keeps, for each listener, a map from event name to callback, in a UI table and a background
 * table, all guarded by one lock on the registry. post looks up a single callback, searching the
 * UI table first, and runs it on the calling thread. send collects every matching callback and
 * hands the UI ones to appExecutor.dispatch and the background ones to
 * appExecutor.runInBackground. Each listener holds at most one callback per event name in each
 * table, so subscribing again under the same name replaces the earlier callback. unregister drops
 * the listener from both tables together.
 */
package app.camera

import app.domain.Logger2
import app.domain.ThreadExecutor
import e.a.c.util.EventBus
import e.a.c.util.Marker2
import e.a.c.util.Placeholder

class EventBusImpl(
    private val tracker: Logger2,
    private val appExecutor: ThreadExecutor
) : EventBus {
    class ListenerRegistry : Placeholder() {
        val uiListeners = HashMap<Any, HashMap<String, (Marker2) -> Unit>>()
        val backgroundListeners = HashMap<Any, HashMap<String, (Marker2) -> Unit>>()
    }

    /**
     * This object is also the monitor for every read and write of both tables.
     */
    private val listenerRegistry = ListenerRegistry()

    override fun unregister(listener: Any) {
        synchronized(listenerRegistry) {
            listenerRegistry.uiListeners.remove(listener)
            listenerRegistry.backgroundListeners.remove(listener)
        }
    }

    override fun <T : Marker2> subscribe(
        listener: Any,
        eventName: String,
        callback: (T) -> Unit
    ) {
        synchronized(listenerRegistry) {
            // getOrPut creates the inner map on the first subscription of a listener.
            val listenerCallbacks: HashMap<String, (Marker2) -> Unit> =
                listenerRegistry.uiListeners.getOrPut(listener) { HashMap() }

            // The cast is unchecked, so a callback written for a narrower Marker2 subtype fails
            // with ClassCastException only when it is handed a different subtype.
            @Suppress("UNCHECKED_CAST")
            listenerCallbacks.put(eventName, callback as (Marker2) -> Unit)
        }
    }

    override fun <T : Marker2> registerBackgroundCallback(
        listener: Any,
        eventName: String,
        callback: (T) -> Unit
    ) {
        synchronized(listenerRegistry) {
            val listenerCallbacks: HashMap<String, (Marker2) -> Unit> =
                listenerRegistry.backgroundListeners.getOrPut(
                    listener
                ) { HashMap() }

            @Suppress("UNCHECKED_CAST")
            listenerCallbacks.put(eventName, callback as (Marker2) -> Unit)
        }
    }

    override fun post(
        eventName: String,
        event: Marker2,
        allowMissingListener: Boolean
    ): Boolean {
        tracker.track("EventHelperImpl", "Calling now $event")
        var callback: ((Marker2) -> Unit)? = null

        synchronized(listenerRegistry) {
            // HashMap iteration order is unspecified, so when several listeners handle the same
            // name, which one post picks is not fixed; the background table is searched only when
            // no UI callback matches.
            for (callbacks in listenerRegistry.uiListeners.values) {
                val callbackCandidate = callbacks[eventName]

                if (callbackCandidate != null) {
                    callback = callbackCandidate
                    break
                }
            }

            if (callback == null) {
                for (callbacks in listenerRegistry.backgroundListeners.values) {
                    val callbackCandidate = callbacks[eventName]

                    if (callbackCandidate != null) {
                        callback = callbackCandidate
                        break
                    }
                }
            }
        }

        // With no match, allowMissingListener decides between returning false and throwing.
        if (callback == null) {
            if (allowMissingListener) {
                return false
            } else {
                throw IllegalStateException("No listener for now call of '$eventName' with $event")
            }
        }

        // Runs after the lock is released, so a slow callback doesn't block unregister, post or
        // send.
        callback!!.invoke(event)
        return true
    }

    override fun send(eventName: String, event: Marker2) {
        tracker.track("EventHelperImpl", "Sending event $event")
        var uiCallbacks: MutableList<(Marker2) -> Unit>
        var backgroundCallbacks: MutableList<(Marker2) -> Unit>

        synchronized(listenerRegistry) {
            // The lists are filled under the lock, so the lambdas below iterate over snapshots
            // that later subscribe or unregister calls cannot change.
            uiCallbacks = ArrayList()

            for (callbacks in listenerRegistry.uiListeners.values) {
                val callback = callbacks[eventName]
                if (callback != null) {
                    uiCallbacks.add(callback)
                }
            }
            backgroundCallbacks = ArrayList()
            for (callbacks in listenerRegistry.backgroundListeners.values) {
                val callback = callbacks[eventName]
                if (callback != null) {
                    backgroundCallbacks.add(callback)
                }
            }
        }

        tracker.track(
            "EventHelperImpl",
            uiCallbacks.size.toString() + " ui callback(s), " +
                    backgroundCallbacks.size + " background ones, for " +
                    eventName
        )

        // Both batches are queued even when empty, and each callback receives the same event
        // object.
        appExecutor.dispatch {
            for (callback in uiCallbacks) {
                callback.invoke(event)
            }
        }

        appExecutor.runInBackground {
            for (callback in backgroundCallbacks) {
                callback.invoke(event)
            }
        }
    }
}
