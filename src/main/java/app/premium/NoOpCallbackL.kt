/*
 * Completion callback that ignores its Unit result; it is used after a fetched profile is saved.
 */
package app.premium

internal object NoOpCallbackL: (Unit) -> Unit {
    override fun invoke(p1: Unit) {}
}
