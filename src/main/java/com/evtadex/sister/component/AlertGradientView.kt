/*
 * Draws a pulsing pink glow along all four edges of the view while it is shown. Setting `visible`
 * shows or hides the view and restarts a TimeAnimator. Each tick turns the elapsed time into a
 * `progress` between 0 and 1 that rises for one second and falls for the next. Every change to
 * `progress` invalidates the view, so `onDraw` repaints four gradient strips whose depth and
 * opacity follow it. In edit mode `progress` is fixed at 1 and the animator is never started.
 */
package com.evtadex.sister.component

import android.animation.TimeAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import app.extensions.isOnMainThread
import com.evtadex.sister.R

class AlertGradientView(context: Context, attrs: AttributeSet): View(context, attrs), TimeAnimator.TimeListener {

    private val paint = Paint()
    private val bounds = RectF()

    /**
     * The setter must run on the main thread. It always cancels the animator first, so showing the
     * view again restarts the loop from totalTime 0, which means progress 0. Hiding it leaves the
     * animator stopped.
     */
    var visible = false
    set(value) {
        field = value
        check(isOnMainThread()) { "Not UI thread!" }
        animator.cancel()
        this.visibility = if(visible) View.VISIBLE else View.GONE
        if(value && !isInEditMode) {
            animator.start()
        }
    }

    /**
     * Its setter calls invalidate, so each animator tick causes one redraw.
     */
    private var progress: Float = if(isInEditMode) 1f else 0f
        set(value) {
            field = value
            invalidate()
        }
    private val animator = TimeAnimator().apply {
        setTimeListener(this@AlertGradientView)
    }

    /**
     * totalTime is measured from the animator's start, so the wave always begins at its lowest
     * point.
     */
    override fun onTimeUpdate(animation: TimeAnimator?, totalTime: Long, deltaTime: Long) {
        /* Two seconds for every complete loop: one second up, one second down */
        var timeInMillis = totalTime.mod(2000)
        // The second half of the loop is mirrored back down. For example, totalTime 2700 gives 700
        // and progress 0.7, while 1500 gives 500 and progress 0.5.
        if(timeInMillis > 1000) {
            timeInMillis = 1000 - (timeInMillis - 1000)
        }

        progress = (timeInMillis.toFloat() / 1000)
    }

    override fun onDraw(canvas: Canvas) {
        // Outside edit mode nothing is drawn while hidden.
        if(visible || isInEditMode) {
            // The strip depth runs from 10.6% to 16% of the width, and both sides and the top and
            // bottom use this width-based depth. For example, width 1000 at progress 0.5 gives 106
            // + 0.5 × 54 = 133 px.
            val maxRadiusAtMost = width * 0.16f
            val minRadiusAtMost = width * 0.106f
            val relative = progress * (maxRadiusAtMost - minRadiusAtMost) + minRadiusAtMost
            val colorFrom = resources.getColor(R.color.primary_pink)
            val colorTo = resources.getColor(android.R.color.transparent)
            // Alpha must be a value from 0 ... 255
            val alpha = (225 * (progress * 0.3f + 0.7f)).toInt()
            val color = ColorUtils.setAlphaComponent(colorFrom, alpha)

            /* One, Top - to bottom */
            paint.shader = LinearGradient(
                0f, 0f,
                0f, relative,
                color, colorTo,
                Shader.TileMode.CLAMP
            )
            // The top strip spans the full width and fades from `color` at y 0 to transparent at
            // `relative`. The side strips overlap it in the corners, so the corners are painted
            // twice.
            bounds.left = 0f
            bounds.top = 0f
            bounds.right = width.toFloat()
            bounds.bottom = relative
            canvas.drawRect(bounds, paint)

            /* Two, Left - to right */
            bounds.left = 0f
            bounds.top = 0f
            bounds.right = relative
            bounds.bottom = height.toFloat()
            // The rectangle ends exactly where the gradient ends, so REPEAT never shows a second
            // copy.
            paint.shader = LinearGradient(
                /* x0 */ 0f, /* y0 */ 0f,
                /* x1 */ relative, /* y1 */ 0f,
                color, colorTo,
                Shader.TileMode.REPEAT
            )
            canvas.drawRect(bounds, paint)

            /* Three, Right - to left */
            bounds.left = width - relative
            // The right strip fades from the right edge inward, mirroring the left strip.
            bounds.top = 0f
            bounds.right = width.toFloat()
            bounds.bottom = height.toFloat()
            paint.shader = LinearGradient(
                /* x0 */ width.toFloat(), /* y0 */ 0f,
                /* x1 */ width - relative, /* y1 */ 0f,
                color, colorTo,
                Shader.TileMode.CLAMP
            )
            canvas.drawRect(bounds, paint)

            /* Four, Bottom - to top */
            bounds.left = 0f
            // The bottom strip fades upward from the bottom edge.
            bounds.top = height - relative
            bounds.right = width.toFloat()
            bounds.bottom = height.toFloat()
            paint.shader = LinearGradient(
                /* x0 */ 0f, /* y0 */ height.toFloat(),
                /* x1 */ 0f, /* y1 */ height - relative,
                color, colorTo,
                Shader.TileMode.CLAMP
            )
            canvas.drawRect(bounds, paint)
        }
    }

}
