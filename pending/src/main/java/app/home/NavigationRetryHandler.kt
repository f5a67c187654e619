package app.home

import app.ui.dialog.BottomDialog

internal class NavigationRetryHandler(private val owner: MyProfilePresenter) : (BottomDialog<*>) -> Unit {

    /**
     * Queues CameraPermissionRequest on owner's lifecycleQueue rather than running it inside the
     * dialog callback.
     */
    override fun invoke(p1: BottomDialog<*>) {
        owner.lifecycleQueue.enqueue(
            CameraPermissionRequest(this)
        )
    }

}
