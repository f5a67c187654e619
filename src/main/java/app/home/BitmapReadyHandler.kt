/*
 * Receives a bitmap and queues a task on the presenter's use-case queue that shows loading and
 * then saves that bitmap.
 */
package app.home

import android.graphics.Bitmap
import com.evtadex.sister.presenter.ImageCropperPresenter

internal class BitmapReadyHandler(
    private val parent: BitmapCropAction
) : (Bitmap) -> Unit {
    override fun invoke(it: Bitmap) {
        parent.owner.presenter.useCaseQueue.queueTask {
            parent.owner.presenter.view.showLoading()
            parent.owner.presenter.saveCroppedBitmap(it)
        }
    }
}
