package e.a.c.s.monitoring

/**
 * A functional interface representing an operation that can be removed.
 */
interface Removable {
    /**
     * This is a plain interface, not a fun interface, so Kotlin lambdas cannot be converted to it
     * directly.
     */
    fun remove()
}
