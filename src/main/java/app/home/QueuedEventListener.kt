package app.home

/**
 * Event listener that hands each event to its handler through the presenter's lifecycle queue
 * slot, so the handler runs while the view is active and a newer event replaces a pending one.
 */
class QueuedEventListener<T>(
    val presenter: ViewModelPresenter<*, *>,
    val slot: Int,
    val handler: (T) -> Unit
) : (T) -> Unit {

    override fun invoke(event: T) = presenter.lifecycleQueue.putSlotTask(slot) { handler(event) }
}
