/*
 * Dispatches a DispatchRunnable wrapping this lambda and the value, using the owner's dispatcher
 * or, when that is null, mAppExecutor.
 */
package app.usecase

import app.domain.Dispatcher

class ExecutorDispatchLambda internal constructor(private val owner: BaseUseCase<*>) :
    Function1<Any?, Unit> {

    operator override fun invoke(o: Any?) {
        val dispatcher: Dispatcher = this.owner.dispatcher ?: this.owner.mAppExecutor
        dispatcher.dispatch(DispatchRunnable(this, o))
    }
}
