package app.home

import app.ui.dialog.BottomDialog2

class MonitoringSettingsHandler(val owner: MyProfilePresenter): (BottomDialog2) -> Unit {

    override fun invoke(p1: BottomDialog2) {
        // Showing settings is posted to the main handler rather than run inside the dialog
        // callback.
        owner.mainHandler.post(ShowSettingsAction(this))
    }
}
