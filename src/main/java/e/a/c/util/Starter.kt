package e.a.c.util

/**
 * Single-operation contract exposing only start(), with no result.
 */
interface Starter {
    fun start()
}
