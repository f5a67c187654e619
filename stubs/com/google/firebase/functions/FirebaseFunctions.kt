// Stand-in for firebase-functions' FirebaseFunctions (library not served): callables answered in process.
package com.google.firebase.functions

import java.util.concurrent.ConcurrentHashMap

/**
 * Cloud functions by name. A test sets what a function does in [handlers]; a function with no
 * handler answers with empty data.
 */
class FirebaseFunctions private constructor() {

    /** What each named function does with its call data; its return value is the result data. */
    val handlers: MutableMap<String, (Any?) -> Any?> = ConcurrentHashMap()

    fun getHttpsCallable(name: String) = HttpsCallableReference(this, name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = instance
    }
}
