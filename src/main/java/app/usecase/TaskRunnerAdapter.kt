/*
 * Lets a use case act as a Dispatcher by passing each dispatched block to its runSafely.
 */
package app.usecase

import app.domain.Dispatcher

class TaskRunnerAdapter(private val task: BaseUseCase2<*>) : Dispatcher {

    override fun dispatch(r: () -> Unit) {
        task.runSafely(r)
    }

}
