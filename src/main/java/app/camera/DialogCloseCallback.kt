/*
 * Queues an OpenAppFallbackAction for the given dialog on the presenter's lifecycle queue.
 */
package app.camera

import app.ui.dialog.AppVersionDialog

class DialogCloseCallback(val owner: ShowDialogAction) : (AppVersionDialog) -> Unit {
  override fun invoke(dialog: AppVersionDialog) {
    owner.presenter.lifecycleQueue.queueTask(OpenAppFallbackAction(this, dialog))
  }
}
