/*
 * Wraps an Android Bitmap in a data class, so equality and hashing follow the wrapped bitmap.
 */
package app.image.bitmap

import android.graphics.Bitmap

data class DomainBitmapImpl(val value: Bitmap)
