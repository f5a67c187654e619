/*
 * Applies one fixed typeface to spanned text for both drawing and measuring, so measured widths
 * match the drawn glyphs.
 */
package app.camera

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.core.content.res.ResourcesCompat
import com.evtadex.sister.SisterApplication

class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    companion object {
        fun create(fontId: Int): TypefaceSpan {
            // The font loads through the application context; !! throws when the resource cannot
            // be resolved.
            val typeface = ResourcesCompat.getFont(SisterApplication.getInstance().applicationContext, fontId)!!
            return TypefaceSpan(typeface)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
