/*
 * The success branch of Result; as a data class it compares and hashes by its value.
 */
package app.result

data class SuccessResult<out V>(val value: V) : Result<V>()
