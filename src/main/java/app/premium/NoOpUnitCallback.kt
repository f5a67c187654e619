/*
 * Completion callback that takes a Unit result and does nothing with it.
 */
package app.premium

internal object NoOpUnitCallback: (Unit) -> Unit {
    override fun invoke(p1: Unit) {

    }
}
