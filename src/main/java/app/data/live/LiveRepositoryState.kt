/*
 * Immutable snapshot of loaded data, last error and in-progress flag.
 */
package app.data.live

data class LiveRepositoryState<T>(
  val data: T?,
  val lastError: Exception?,
  val isWorking: Boolean
)
