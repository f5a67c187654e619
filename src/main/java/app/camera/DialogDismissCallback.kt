/*
 * Dismiss callback for the version dialog; it queues the dismissal on the presenter's lifecycle
 * queue instead of dismissing directly.
 */
package app.camera

import app.ui.dialog.AppVersionDialog

class DialogDismissCallback(val outer: ShowDialogAction) : (AppVersionDialog) -> Unit {
    override operator fun invoke(dialog: AppVersionDialog) {
        outer.presenter.lifecycleQueue.queueTask(DismissDialogAction(dialog))
    }
}
