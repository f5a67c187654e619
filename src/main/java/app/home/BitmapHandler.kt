/*
 * Queues each received bitmap as a BitmapCropAction on the presenter's use-case queue.
 */
package app.home

import android.graphics.Bitmap
import com.evtadex.sister.presenter.ImageCropperPresenter

class BitmapHandler(val presenter: ImageCropperPresenter) : (Bitmap) -> Unit {
  override fun invoke(bitmap: Bitmap) {
    presenter.useCaseQueue.queueTask(BitmapCropAction(this, bitmap))
  }
}
