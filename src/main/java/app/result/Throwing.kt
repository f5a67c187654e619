/*
 * A plain value wrapper with no error case, unlike Result; as a data class its equality follows
 * the value.
 */
package app.result

data class Throwing<out V>(val value: V)
