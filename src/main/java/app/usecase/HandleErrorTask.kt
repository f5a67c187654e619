package app.usecase

import app.domain.Logger2 as Logger

class HandleErrorTask(
	val task: CallbackTask,
	private val code: Int,
	val error: Exception
) : () -> Unit {
	override operator fun invoke() {
		// A cancelled run of a cancelable task does not report the error to its callback
		if (!task.owner.cancellation.matchesCount(code) && task.owner.isCancelable) {
			task.owner.listener?.onResume()
			task.owner.tracker.log(Logger.Level.E, "Ignored callback error", error, "UseCase")
			return
		}
		task.owner.runSafely(NotifyFailureTask(this))
		// The listener resumes on both paths, after the callback here.
		task.owner.listener?.onResume()
	}
}
