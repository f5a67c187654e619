package app.domain

/**
 * ThreadExecutor implements this by running the action on its main executor.
 */
interface Dispatcher {

    /**
     * Выполнить целевое действие
     */
    fun dispatch(action: () -> Unit)
}
