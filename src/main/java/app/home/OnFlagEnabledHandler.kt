/*
 * Queues a RefreshAction on the lifecycle queue only when the flag is true.
 */
package app.home

class OnFlagEnabledHandler(
  val presenter: HomePresenter
) : (Boolean) -> Unit {
  override fun invoke(enabled: Boolean) {
    if (enabled) {
      presenter.lifecycleQueue.queueTask(RefreshAction(this))
    }
  }
}
