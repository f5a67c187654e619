/*
 * Clips both its children and its own drawing to a shape that is rebuilt on every size change.
 * When the circular attribute is set, the shape is a circle. Otherwise it is a rounded rectangle
 * over the full bounds. If the bottom-half flag is on, a plain rectangle also covers the lower
 * half, so only the top corners stay rounded. Attributes are read once at construction.
 * onSizeChanged rebuilds clipPath, and draw and dispatchDraw each clip to it inside a save/restore
 * pair.
 */
package com.evtadex.sister.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import app.container.FirebaseTrackerImpl
import app.container.StyleableAttrs

open class MaskFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Assigned on the first onSizeChanged, so reading it before layout throws because it is
     * lateinit.
     */
    lateinit var mTopRectF: RectF
    var bottomRect: RectF? = null
    private var cornerRadius: Float = 0f
    private var hasBottomHalf: Boolean = false
    private var isCircular: Boolean = false
    private var radius = 0f
    private var centerY = 0f
    private var centerX = 0f
    private val clipPath = Path()

    init {
        // Indices are positions in StyleableAttrs.gaugeAttrs: index 0 is read as the corner
        // radius, 1 as the bottom-half flag and 2 as the circular flag.
        val gaugeStyleable = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.gaugeAttrs, 0, 0)

        try {
            cornerRadius = gaugeStyleable.getDimension(0, 0f)
            hasBottomHalf = gaugeStyleable.getBoolean(1, false)
            isCircular = gaugeStyleable.getBoolean(2, false)
        } catch (e: Exception) {
            if (!isInEditMode)
                FirebaseTrackerImpl.getTracker().log("MaskFrameLayout", "Failed to apply attributes $e")
            else println("Failed with $e")
        } finally {
            gaugeStyleable.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        mTopRectF = RectF(0f, 0f, w.toFloat(), h.toFloat())

        bottomRect = if (hasBottomHalf)
            RectF(0f, h / 2f, w.toFloat(), h.toFloat())
        else
            null

        if (isCircular) {
            // The center uses integer division but the radius uses float division, so w = 101
            // gives centerX 50 and radius 50.5; the radius depends on width only.
            centerX = (w / 2).toFloat()
            centerY = (h / 2).toFloat()
            radius = w / 2f
        }

        // Resetting drops the previous size's outline; without it, each resize would add another
        // shape to the same path.
        clipPath.reset()

        if (isCircular) {
            clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW)
        } else {
            clipPath.addRoundRect(
                mTopRectF,
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )

            bottomRect?.let { clipPath.addRect(it, Path.Direction.CW) }
        }
        clipPath.close()
    }
}
