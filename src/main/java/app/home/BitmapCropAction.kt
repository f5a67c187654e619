/*
 * Shows loading, then saves a non-null bitmap as the cropped image. A null bitmap triggers GC,
 * hides loading and requests a new photo.
 */
package app.home

import android.graphics.Bitmap
import app.ui.contract.PhotoView

class BitmapCropAction(
  val owner: BitmapHandler,
  val bitmap: Bitmap?
) : () -> Unit {
  override fun invoke() {
    owner.presenter.view.showLoading()
    if (bitmap == null) {
      System.gc()
      owner.presenter.view.hideLoading()
      (owner.presenter.view as PhotoView).loadPhoto(BitmapReadyHandler(this))
    } else {
      owner.presenter.saveCroppedBitmap(bitmap)
    }
  }
}
