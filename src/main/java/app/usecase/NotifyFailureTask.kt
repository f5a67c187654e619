/*
 * Passes the error held by a HandleErrorTask to the original task's callback, if it has one.
 */
package app.usecase

import app.result.ErrorResult

class NotifyFailureTask(private val task: HandleErrorTask) : () -> Unit {
	override operator fun invoke() {
		val callback = task.task.callback
		callback?.invoke(ErrorResult<Any?>(task.error))
	}
}
