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
}
