package com.evtadex.sister.component

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.data.live.DistinctLiveData
import app.ui.components.GaugeAnimationListener
import com.evtadex.sister.R

/**
 * Referral points gauge: an arc filled up to the points shown, out of [MAX_POINTS]. Setting [points]
 * animates [displayedPoints] from its current value to the new one.
 */
class PointsGaugeComponent(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    val displayedPoints = DistinctLiveData(0)

    private var animator: ValueAnimator? = null

    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.primary_pink)
    }

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.primary_purple)
    }

    private val bounds = RectF()

    var points: Int = 0
        set(value) {
            field = value
            animator?.cancel()
            animator = ValueAnimator.ofInt(displayedPoints.value ?: 0, value).apply {
                addUpdateListener(GaugeAnimationListener(this@PointsGaugeComponent))
                start()
            }
        }

    fun refreshGauge() = invalidate()

    override fun onDraw(canvas: Canvas) {
        val stroke = minOf(width, height) / 10f
        track.strokeWidth = stroke
        fill.strokeWidth = stroke
        bounds.set(stroke, stroke, width - stroke, height - stroke)
        val shown = (displayedPoints.value ?: 0).coerceIn(0, MAX_POINTS)
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE, false, track)
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE * shown / MAX_POINTS, false, fill)
    }

    companion object {
        private const val MAX_POINTS = 100
        private const val START_ANGLE = 135f
        private const val SWEEP_ANGLE = 270f
    }
}
