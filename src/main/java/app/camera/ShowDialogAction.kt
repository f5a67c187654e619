/*
 * Queued task that shows the version dialog on the presenter's host activity, passing itself to
 * the close and dismiss callbacks.
 */
package app.camera

import app.home.ViewModelPresenter
import app.ui.dialog.AppVersionDialog

class ShowDialogAction(val outer: AppVersionHelper,
                       val presenter: ViewModelPresenter<*, *>,
                       val timestamp: Long) : () -> Unit {
    override operator fun invoke() {
        AppVersionDialog(presenter.hostActivity, false, DialogCloseCallback(this), DialogDismissCallback(this), timestamp).show()
    }
}
