/*
 * A CreationResult case that carries only a message text.
 */
package app.api.graphql

data class AlreadyCreatedResult(val message: String) : CreationResult()
