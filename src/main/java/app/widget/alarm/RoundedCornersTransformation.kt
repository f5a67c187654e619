/*
 * Picasso transformation that rounds a bitmap's corners by the given radius, through a
 * BitmapHelperImpl obtained from DependencyContainer.
 */
package app.widget.alarm

import android.graphics.Bitmap
import app.container.DependencyContainer
import app.camera.BitmapHelperImpl
import com.squareup.picasso.Transformation

class RoundedCornersTransformation(val radius: Float) : Transformation {
    private val transformation: BitmapHelperImpl =
        DependencyContainer.createBitmapHelper()

    override fun transform(source: Bitmap): Bitmap {
        return transformation.roundCorners(source, radius)
    }

    /**
     * Picasso uses this key to tell cached results apart, so two instances with an equal radius
     * share cached output.
     */
    override fun key(): String {
        return "rounded(radius=$radius)"
    }
}
