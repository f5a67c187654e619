package app.ui.contract

import android.graphics.Bitmap
import android.net.Uri

interface PhotoView : ViewModelHost {

    /**
     * The bitmap arrives through the callback rather than as a return value.
     */
    fun setUri(imageUri: Uri)
    fun loadPhoto(callback: (bitmap: Bitmap) -> Unit)
}
