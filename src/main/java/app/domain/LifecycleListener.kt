package app.domain

/**
 * Прослушиватель жизненного цикла.
 */
interface LifecycleListener {

    /**
     * Вызывается при возобновлении.
     */
    fun onResume()

    /**
     * Вызывается при приостановке.
     */
    fun onPause()
}
