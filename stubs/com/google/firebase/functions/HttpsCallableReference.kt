// Stand-in for firebase-functions' HttpsCallableReference (library not served).
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executors

/**
 * A named function; [call] runs its handler off the calling thread.
 */
class HttpsCallableReference internal constructor(
    private val functions: FirebaseFunctions,
    private val name: String
) {
    fun call(data: Any?): Task<HttpsCallableResult> = Tasks.call(executor) {
        HttpsCallableResult(functions.handlers[name]?.invoke(data))
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor { Thread(it, "functions").apply { isDaemon = true } }
    }
}
