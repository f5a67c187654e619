package app.usecase

import app.result.Result

/**
 * One run of a [BaseUseCase2]: the use case that runs it and the callback that gets its result.
 * [ReleaseResultTask], [HandleErrorTask] and [NegatedPermissionCheck] reach the owner's
 * cancellation counter, executors and listener through it.
 */
class CallbackTask(val owner: BaseUseCase2<*>, val callback: ((Result<*>) -> Unit)?)
