/*
 * The sealed base of SuccessResult and ErrorResult, so a when expression over these subclasses can
 * be exhaustive.
 */
package app.result

sealed class Result<out V>
