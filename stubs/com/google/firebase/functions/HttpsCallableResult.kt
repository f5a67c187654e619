// Stand-in for firebase-functions' HttpsCallableResult (library not served).
package com.google.firebase.functions

/**
 * The data a function returned.
 */
class HttpsCallableResult internal constructor(val data: Any?)
