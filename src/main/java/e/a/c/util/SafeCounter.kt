/*
 * Counter whose incrementAndGet and matchesCount both synchronize on the instance. Equality is
 * identity only.
 */
package e.a.c.util

class SafeCounter : Any() {
    var count: Int = 0
    @Synchronized
    fun incrementAndGet(): Int {
        ++count
        return count
    }
    @Synchronized
    fun matchesCount(count: Int): Boolean {
        return count == this@SafeCounter.count
    }
    override fun equals(other: Any?): Boolean {
        return this === other
    }
}
