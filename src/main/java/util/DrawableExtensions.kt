package util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Draws the drawable at its own size into a new bitmap, tinted with [tintColor] when one is given.
 * A drawable without a size (such as a colour) gets one pixel.
 */
fun Drawable.toBitmap(tintColor: Int?): Bitmap {
    val width = intrinsicWidth.coerceAtLeast(1)
    val height = intrinsicHeight.coerceAtLeast(1)
    val drawable = if (tintColor != null) {
        DrawableCompat.wrap(mutate()).also { DrawableCompat.setTint(it, tintColor) }
    } else {
        this
    }
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}
