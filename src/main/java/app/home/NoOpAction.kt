/*
 * A zero-argument action that does nothing, for callers that require a callback.
 */
package app.home

class NoOpAction: () -> Unit {
    override fun invoke() {
    }
}
