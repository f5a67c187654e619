package app.domain

import java.util.concurrent.Executor

/**
 * Класс, для постановки задач в основной и дополнительный потоки
 */
class ThreadExecutor(backgroundThread: Executor, mMainThread: Executor) : Dispatcher {

    private val mainExecutor: Executor = mMainThread
    var backgroundExecutor: Executor = backgroundThread

    /** The background executor itself, for APIs that take an Executor (e.g. Play services tasks). */
    val executor: Executor get() = backgroundExecutor

    /**
     * Выполнить целевое действие в основном потоке
     */
    override fun dispatch(action: () -> Unit) {
        // Dispatch always goes to the main executor, so Dispatcher actions run there.
        mainExecutor.execute(action)
    }

    /**
     * Выполнить указанную задачу в дополнительном потоке
     */
    fun executeBackground(runnable: Runnable) {
        // This uses the same background executor as runInBackground; only the argument type
        // differs.
        backgroundExecutor.execute(runnable)
    }

    /**
     * Запустить выполнение целевого действия в отдельном потоке
     */
    fun runInBackground(action: () -> Unit) {
        backgroundExecutor.execute(action)
    }
}
