package e.a.c.util

/**
 * A wrapper over `Int`.
 */
class Ticket(val value: Int) {
    override fun toString(): String {
        return Ticket.format(value)
    }
    override fun equals(other: Any?): Boolean {
        if (!(other is Ticket)) return false
        
        return value == other.value
    }
    /**
     * The hash is the wrapped Int itself, which matches equals. For example, Ticket(7).hashCode()
     * is 7.
     */
    override fun hashCode(): Int {
        return value
    }
    /*
     * A static utility for formatting values of this type.
     */
    companion object {
        fun format(value: Int): String {
            return "Ticket(value=$value)"
        }
    }
}
