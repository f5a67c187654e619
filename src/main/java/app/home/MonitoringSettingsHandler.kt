package app.home

import app.ui.dialog.BottomDialog2

class MonitoringSettingsHandler(val owner: MyProfilePresenter): (BottomDialog2) -> Unit {

    override fun invoke(p1: BottomDialog2) {
        // The storage permission request is queued rather than run inside the dialog
        // callback.
        owner.lifecycleQueue.queueTask(StoragePermissionRequester(this))
    }
}
