/*
 * On each result, releases the owner's semaphore for serialized use cases. It then dispatches a
 * ReconnectCallback on mainExecutor, or on mAppExecutor when mainExecutor is null.
 */
package app.usecase

import app.result.Result

class ReleaseResultTask(val task: CallbackTask, val code: Int) : (Result<*>) -> Unit {
	override operator fun invoke(result: Result<*>) {
		if (task.owner.isSerialized) {
			task.owner.semaphore.release()
		}
		val appExecutor = task.owner.mainExecutor ?: task.owner.mAppExecutor
		appExecutor.dispatch(ReconnectCallback(this, result))
	}
}
