package app.ui.components

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.ceil
import kotlin.math.max

/**
 * Adds spacing between characters of the text that are drawn using the replacement span
 *
 * @param sampleText Character that will be used to evaluate max char width of a character in the text
 */
class CharacterSpacingSpan(private val sampleText: String? = "0") : ReplacementSpan() {

    /**
     * Returns width of the widest character
     */
    private fun maxCharWidth(paint: Paint, text: CharSequence): Float {
        // A null sampleText measures the span's own characters. The default "0" measures just that
        // character.
        val sample = sampleText ?: text
        return sample.indices.fold(0f) { maxWidth, i ->
            max(paint.measureText(sample, i, i + 1), maxWidth)
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Fills fm with the paint's metrics so the line keeps its normal height.
        if (fm != null) paint.getFontMetricsInt(fm)
        // Every character gets a cell as wide as the widest one, rounded up at the end. For
        // example, a width of 10.4 over 3 characters gives ceil(31.2) = 32.
        return ceil(maxCharWidth(paint, text.subSequence(start, end)) * (end - start).toFloat()).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val substring = text.subSequence(start, end)
        val charWidth = maxCharWidth(paint, substring)
        for (i in substring.indices) {
            // Each glyph is centred in its cell. For example, with a cell of 10 and a glyph of 6,
            // the glyph is drawn 2 px right of the cell start.
            val charxstart = x + charWidth * i
            val actualCharWidth = paint.measureText(substring, i, i + 1)
            canvas.drawText(
                substring,
                i,
                i + 1,
                charxstart - (actualCharWidth - charWidth) / 2f,
                y.toFloat(),
                paint
            )
        }
    }
}
