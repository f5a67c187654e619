package app.image.bitmap

import android.graphics.Bitmap

/**
 * Data class, so equals and hashCode follow the wrapped Bitmap.
 */
internal data class DomainBitmapImpl(val value: Bitmap)
