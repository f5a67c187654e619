package app.home

internal class ActionResultLambda(
    private val mode: Int,
    private val self: Any?
) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        // Modes 0 to 2 all run the callback, skipped when null; others throw.
        when (mode) {
            0 -> (self as (() -> Unit)?)?.invoke()
            1 -> (self as (() -> Unit)?)?.invoke()
            2 -> (self as (() -> Unit)?)?.invoke()
            else -> throw IllegalStateException()
        }
    }
}
