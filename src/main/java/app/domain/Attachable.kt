package app.domain

/**
 * Объект, к которому можно присоединить прослушиватель жизненного цикла.
 */
interface Attachable : Subscribable {

    /**
     * Присоединить прослушиватель жизненного цикла.
     */
    fun attach(listener: LifecycleListener)
}
