/*
 * Saves a cropped bitmap as PNG to the file at mOutputUri and reports the outcome through the
 * navigator. A null bitmap shows a load error and cancels. On success the bitmap is recycled and
 * onImageSaved is called; on any exception the failure is logged, shown, and the screen cancels.
 */
package com.evtadex.sister.presenter

import android.graphics.Bitmap
import android.net.Uri
import app.domain.Logger2
import app.camera.BitmapHelperImpl
import app.ui.screen.ImageCropperNavigator
import app.ui.contract.PhotoView
import com.evtadex.sister.R
import java.io.File

class ImageCropperPresenter(
        view: PhotoView,
        navigator: ImageCropperNavigator,
        private val bitmapHelper: BitmapHelperImpl
) : BasePresenter<PhotoView, ImageCropperNavigator>(view, navigator) {
    /**
     * Must be set before saveCroppedBitmap runs, or access throws
     * UninitializedPropertyAccessException; its path must also be non-null for the !! below.
     */
    lateinit var mOutputUri: Uri

    override fun loadData() {}

    fun saveCroppedBitmap(bitmap: Bitmap?) {
        if (bitmap == null)
        {
            view.showErrorRes(R.string.icp_error_photo_not_load)
            close()
            return
        }

        logger.debug(view.title, "Cropped image is " + bitmap.width.toString() + "x" + bitmap.height + "px")
        try {
            logger.debug(view.title,"Saving bitmap into $mOutputUri…")
            bitmapHelper.saveBitmap(bitmap, File(mOutputUri.path!!), Bitmap.CompressFormat.PNG)
            // Recycled only after a successful save, so the bitmap must not be used after this
            // call.
            bitmap.recycle()
            navigator.onImageSaved()
        } catch (e: Exception) {
            // The log message carries the bitmap size, for example "1080x1080", with view.title as
            // the tag.
            logger.log(Logger2.LogLevel.ERROR, "Save image failed for size ${bitmap.width}x${bitmap.height}", e, view.title)
            view.showException(e)
            close()
        }
    }

    fun close() {
        navigator.cancel()
    }
}
