package app.domain

/**
 * Cancellable and Attachable extend this, adding cancel and attach respectively.
 */
interface Subscribable {

    /**
     * Подписать диспетчер.
     */
    fun subscribe(dispatcher: Dispatcher)
}
