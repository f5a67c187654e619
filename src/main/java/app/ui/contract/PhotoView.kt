/*
 * ViewModel-hosting contract that shows or hides loading, displays a photo by Uri, or hands a
 * Bitmap to a callback.
 */
package app.ui.contract

import android.graphics.Bitmap
import android.net.Uri

interface PhotoView : ViewModelHost {
    /**
     * Default body forwards to MessageView.showErrorRes, so implementers need not override it.
     */
    fun showError(messageRes: Int) = showErrorRes(messageRes)
    fun showLoading()
    fun hideLoading()

    fun showPhoto(imageUri: Uri)
    fun loadPhoto(callback: (bitmap: Bitmap) -> Unit)
}
