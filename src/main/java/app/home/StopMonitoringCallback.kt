/*
 * Queues an OpenAccessibilitySettings action, wrapping itself, on the holder presenter's lifecycle
 * queue.
 */
package app.home

class StopMonitoringCallback(val presenterHolder: StartupCheckCallback) : Function0<Unit> {
    public override fun invoke() {
        presenterHolder.presenter.lifecycleQueue.queueTask(OpenAccessibilitySettings(this))
    }
}
