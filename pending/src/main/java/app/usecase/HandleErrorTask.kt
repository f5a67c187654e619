package app.usecase

import app.Logger

class HandleErrorTask(
	val task: CallbackTask,
	private val code: Int,
	val error: Exception
) : () -> Unit {
	override operator fun invoke() {
		// A cancelable task that was not cancelled does not report the error to its callback
		if (!task.owner.cancellation.isCancelled(code) && task.owner.isCancelable) {
			task.owner.listener?.onResume()
			task.owner.tracker.log(Logger.Level.E, "Ignored callback error", error, "UseCase")
			// Rethrowing skips NotifyFailureTask, so the callback never sees this error.
			throw error
		}
		task.owner.runSafely(NotifyFailureTask(this))
		// The listener resumes on both paths, after the callback here.
		task.owner.listener?.onResume()
	}
}
