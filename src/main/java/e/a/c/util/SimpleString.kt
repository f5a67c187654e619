/*
 * Serializable wrapper around one String; equality and hashing delegate to the wrapped value.
 */
package e.a.c.util

import java.io.Serializable

// A simple wrapper class.
class SimpleString(val value: String) : Serializable {
    override fun toString(): String {
        return "SimpleString(value=$value)"
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleString) return false
        return value == other.value
    }
    override fun hashCode(): Int = value.hashCode()
}
