/*
 * Declares delivering a result to a callback and resolving a string to another string, possibly
 * null.
 */
package app.provider

interface ResultDispatcher {
    fun deliver(result: Any, callback: Callback)

    fun resolve(value: String): String?

    interface Callback {}
}
