/*
 * Queues a ScreenReturnAction on the lifecycleQueue reached three owners up.
 */
package app.home

internal class RetryAction(val owner: RecordingStopAction) : () -> Unit {

    override fun invoke() {
        owner.owner.owner.lifecycleQueue.queueTask(ScreenReturnAction(this))
    }

}
