/*
 * A subscribable object that can also be cancelled on demand.
 */
package app.domain

interface Cancellable : Subscribable {
    fun cancel()
}
