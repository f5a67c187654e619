/*
 * Queues a view refresh on the owner's lifecycle queue each time it is invoked.
 */
package app.home

private class PostAction(
    private val owner: HomePresenter
) : () -> Unit {
    override fun invoke() {
        owner.lifecycleQueue.queueTask { owner.view.refresh() }
    }
}
