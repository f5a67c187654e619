package app.home

import android.graphics.Bitmap
import com.evtadex.sister.presenter.ImageCropperPresenter

private class BitmapReadyHandler(
    private val parent: BitmapCropAction
) : (Bitmap) -> Unit {
    override fun invoke(it: Bitmap) {
        // Showing loading and saving run together as one queued task, not at delivery.
        parent.owner.owner.owner.queueTask {
            parent.owner.owner.view.showLoading()
            ImageCropperPresenter.saveCroppedBitmap(parent.owner.owner, it)
        }
    }
}
