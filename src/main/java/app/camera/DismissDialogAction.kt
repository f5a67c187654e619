/*
 * Queued task that dismisses the given version dialog when the queue runs it.
 */
package app.camera

import app.ui.dialog.AppVersionDialog

class DismissDialogAction(val dialog: AppVersionDialog) : () -> Unit {
    override operator fun invoke() {
        dialog.dismiss()
    }
}
