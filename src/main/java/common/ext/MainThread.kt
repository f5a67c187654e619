package common.ext

import android.os.Handler
import android.os.Looper

/** Runs [action] at once on the main thread, or queues it there from another thread. */
fun runOnMainThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post(action)
}
