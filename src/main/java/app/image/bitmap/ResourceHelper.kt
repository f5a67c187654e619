/*
 * Resolves drawables, bitmaps, strings, plurals, dimensions and colours by resource id, always
 * through the application instance held by SisterApplication and never through a context passed by
 * the caller. The numbered methods do the lookups, and the unnumbered ones at the end only forward
 * to them, so each resource type has several equivalent entry points.
 */
package app.image.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.evtadex.sister.SisterApplication
import util.toBitmap

internal object ResourceHelper {

    /**
     * The context and tintColour parameters are never read, so the drawable comes back untinted
     * from the application context. The !! throws a NullPointerException if the lookup yields
     * null.
     */
    fun getDrawable(id: Int, context: Context? = null, tintColour: Int = 0): Drawable {
        return AppCompatResources.getDrawable(SisterApplication.instance, id)!!
    }

    fun getBitmap(id: Int): Bitmap {
        // getBitmap always gets an untinted drawable and converts it with the util toBitmap
        // extension, passing null.
        val drawable = getDrawable(id, null, 0)
        return drawable.toBitmap(null)
    }

    /**
     * The context and dimension parameters are not read. colour is a colour resource id that is
     * resolved to a colour value here. The tint goes on the DrawableCompat wrapper, and that
     * wrapper is what is returned.
     */
    fun getTintedDrawable(id: Int, colour: Int, context: Context?, dimension: Int): Drawable {
        return AppCompatResources.getDrawable(SisterApplication.instance, id)!!.let {
            val wrapDrawable = DrawableCompat.wrap(it)
            val context = SisterApplication.instance
            val tintColor = context.resources.getColor(colour)
            wrapDrawable.setTint(tintColor)
            wrapDrawable
        }
    }

    fun getString2(id: Int): String {
        return SisterApplication.instance.getString(id)
    }

    fun getFormattedString(id: Int, vararg formatArgs: Any): String {
        return SisterApplication.instance.getString(id, *formatArgs)
    }

    fun getQuantityString2(id: Int, quantity: Int, vararg formatArgs: Any): String {
        return SisterApplication.instance.resources.getQuantityString(id, quantity, *formatArgs)
    }

    fun getDimensionPixelSize2(id: Int): Int {
        return SisterApplication.instance.resources.getDimensionPixelSize(id)
    }


    fun getDimension2(id: Int): Float {
        return SisterApplication.instance.resources.getDimension(id)
    }


    fun getColor2(id: Int) = ContextCompat.getColor(SisterApplication.instance, id)

    /**
     * These aliases add no behaviour and only forward to the numbered lookups above, so changing a
     * numbered method changes its aliases too.
     */
    fun getString(id: Int) = getString2(id)
    fun string(id: Int) = getString2(id)
    fun getColor(id: Int) = getColor2(id)
    fun color2(id: Int) = getColor2(id)
    fun getDimension(id: Int) = getDimension2(id)
    fun getDimensionPixelSize(id: Int) = getDimensionPixelSize2(id)
    fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any) = getQuantityString2(id, quantity, *formatArgs)
}
