package e.a.c.util

/**
 * Declares start and clear operations; no call order is specified.
 */
interface Startable {
    fun start()
    fun clear()
}
