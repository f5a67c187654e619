/*
 * Ignores the dialog it receives and queues a CameraPermissionRequest on the owner
 * MyProfilePresenter's lifecycleQueue.
 */
package app.home

import app.ui.dialog.BottomDialog2

internal class NavigationRetryHandler(val owner: MyProfilePresenter) : (BottomDialog2) -> Unit {

    override fun invoke(p1: BottomDialog2) {
        owner.lifecycleQueue.queueTask(
            CameraPermissionRequest(this)
        )
    }

}
