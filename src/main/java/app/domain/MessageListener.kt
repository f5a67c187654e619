package app.domain

/**
 * ServiceComponent calls onResponse before onRequest on every use case it builds.
 */
interface MessageListener {

    /**
     * Задать [Logger2] для обработки запроса.
     */
    fun onRequest(scheduler: Logger2)

    /**
     * Задать исполнитель для доставки ответа в основной поток.
     */
    fun onResponse(mainThread: ThreadExecutor)

    // The same setters under the names callers use.
    fun setTracker(tracker: Logger2) = onRequest(tracker)
    fun subscribeOn(scheduler: Logger2) = onRequest(scheduler)
    fun setPostExecutor(scheduler: Logger2) = onRequest(scheduler)
    fun setResultExecutor(scheduler: Logger2) = onRequest(scheduler)
    fun setExecutor(executor: ThreadExecutor) = onResponse(executor)
    fun setAppExecutor(executor: ThreadExecutor) = onResponse(executor)
    fun setWorkExecutor(executor: ThreadExecutor) = onResponse(executor)
    fun setMainThread(executor: ThreadExecutor) = onResponse(executor)
    fun observeOn(executor: ThreadExecutor) = onResponse(executor)
}
