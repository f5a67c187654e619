/*
 * Dialog callback that queues a RestartAppAction on the host's queue.
 */
package app.camera

import app.ui.dialog.AppVersionDialog

internal class RestartLambda(val host: DialogLauncher) : (AppVersionDialog) -> Unit {

    override fun invoke(dialog: AppVersionDialog) {
        host.queue.queueTask(RestartAppAction(this))
    }

}
