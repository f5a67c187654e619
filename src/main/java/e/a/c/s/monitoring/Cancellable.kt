/*
 * Declares a single remove() operation with no arguments or result.
 */
package e.a.c.s.monitoring

interface Cancellable {
    fun remove()
}
