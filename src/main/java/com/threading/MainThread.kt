package com.threading

import android.os.Handler
import android.os.Looper

/** Handler of the main thread, shared by the helpers below. */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Queues [action] on the main thread, even when called from it. */
fun postToMainThread(action: () -> Unit) {
    mainHandler.post(action)
}

/** Runs [action] at once when on the main thread, else queues it there. */
fun runOnMainThreadNow(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
}
