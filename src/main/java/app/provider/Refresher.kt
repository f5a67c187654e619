/*
 * Declares a single-method interface, usable as a lambda, that triggers a refresh.
 */
package app.provider

fun interface Refresher {
    fun refresh()
}
