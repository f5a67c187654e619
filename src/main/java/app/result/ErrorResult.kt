/*
 * The failure branch of Result, holding an Exception. Equality and hash code follow that
 * exception, so two wrappers of equal exceptions compare equal.
 */
package app.result

class ErrorResult<out V>(val exception: Exception) : Result<V>() {
    override fun equals(other: Any?): Boolean =
        this === other || (other is ErrorResult<*> && exception == other.exception)

    override fun hashCode(): Int = exception.hashCode()

    override fun toString(): String = "ErrorResult(exception=$exception)"
}
