package app.domain

/**
 * Cancellable and Attachable extend this, adding cancel and attach respectively.
 */
interface Subscribable {

    /**
     * Подписать диспетчер.
     */
    fun subscribe(dispatcher: Dispatcher)

    // The same setter under the names callers use.
    fun setPostExecutor(dispatcher: Dispatcher) = subscribe(dispatcher)
    fun setPostExecutionThread(dispatcher: Dispatcher) = subscribe(dispatcher)
    fun setCallbackExecutor(dispatcher: Dispatcher) = subscribe(dispatcher)
    fun setResultExecutor(dispatcher: Dispatcher) = subscribe(dispatcher)
}
