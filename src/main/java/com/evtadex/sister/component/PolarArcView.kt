package com.evtadex.sister.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * An arc of the duration gauge: [sweepAngle] degrees from [startAngle], clockwise from straight
 * below the centre, in the colour given by `android:color`.
 */
class PolarArcView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(com.evtadex.sister.R.dimen.duration_gauge_stroke_width)
        strokeCap = Paint.Cap.ROUND
        color = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.color)).run {
            getColor(0, 0xFF1E88E5.toInt()).also { recycle() }
        }
    }
    private val oval = RectF()

    var startAngle: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var sweepAngle: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth / 2f
        oval.set(inset, inset, width - inset, height - inset)
        // Canvas angles start at 3 o'clock; the gauge starts at 6 o'clock.
        canvas.drawArc(oval, 90f + startAngle, sweepAngle, false, paint)
    }
}
