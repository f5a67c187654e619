// Stand-in for firebase-functions' FirebaseFunctions (library not served): callables handed on to the backend stand-in.
package com.google.firebase.functions

/**
 * Cloud functions by name. A call goes to the backend stand-in at [origin] as the operation
 * `functions:<name>` with the call data as its variables; with no [origin] set it answers no data.
 */
class FirebaseFunctions private constructor() {

    /** The backend stand-in's address; set at start. */
    @Volatile
    var origin: String? = null

    fun getHttpsCallable(name: String) = HttpsCallableReference(this, name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = instance
    }
}
