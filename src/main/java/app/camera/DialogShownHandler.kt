/*
 * Queues an ExitAppAction on the owning launcher's queue each time it is invoked.
 */
package app.camera

import app.ui.dialog.AppVersionDialog

class DialogShownHandler(val owner: DialogLauncher) : (AppVersionDialog)->Unit {
  override fun invoke(dialog: AppVersionDialog) {
    owner.queue.queueTask(ExitAppAction(this))
  }
}
