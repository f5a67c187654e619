package app.util

import android.os.Handler
import android.os.Looper

/** Handler of the main thread, shared by the helpers below. */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [action] on the main thread after [delayMillis]. */
fun postDelayedOnMainThread(delayMillis: Long, action: () -> Unit) {
    mainHandler.postDelayed(action, delayMillis)
}

/** Queues [action] on the main thread, even when called from it. */
fun postOnMainThread(action: () -> Unit) {
    mainHandler.post(action)
}

/** True on the main (UI) thread. */
fun runningOnUiThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
