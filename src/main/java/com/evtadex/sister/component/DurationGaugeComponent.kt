/*
 * Implements a circular duration picker: 13 points sit on an arc 30 degrees apart, each step worth
 * five minutes, and steps 0 to 11 can be stored. A blue arc sweeps from the start to the knob, and
 * an optional red arc marks the part past a minute limit. Touches on the background go to a
 * DurationGaugeTouchListener. The static trackTo and finishTracking move the knob with a drag and
 * then snap it to the nearest step. Geometry is computed lazily from dimension resources, and each
 * knob move rewrites two guidelines in a cloned ConstraintSet and reapplies it.
 */
package com.evtadex.sister.component

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.PolarGaugeBinding
import app.ui.components.DurationGaugeTouchListener
import app.image.bitmap.ResourceHelper
import app.extensions.squaredDistance
import com.evtadex.sister.R
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class DurationGaugeComponent(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    companion object {
        private const val ZERO = 0

        // Ends a drag: snaps the knob to the nearest step and notifies the listener
        @JvmStatic
        fun finishTracking(component: DurationGaugeComponent, x: Float, y: Float) {
            // Only acts while a drag is active, so a repeated end event is ignored.
            if (component.tracking) {
                component.tracking = false
                // Lets the parent intercept touches again once the drag is over.
                component.requestDisallowInterceptTouchEvent(false)
                // May return 12, the 360-degree point; setMStepPosition then clamps it to 11.
                val position = component.findNearestStep(x, y)
                // Animates the knob and sweep changes made below as the gauge snaps to the step.
                TransitionManager.beginDelayedTransition(component.binding.clBackground)
                component.binding.pavBlue.sweepAngle = component.stepDegrees[position]
                component.setMStepPosition(position)
                // The listener fires only when a drag ends, after the step is stored.
                component.valueListener?.invoke(component)
            }
        }

        // Follows a drag: the knob stays on the arc under the touch point
        @JvmStatic
        fun trackTo(component: DurationGaugeComponent, x: Float, y: Float) {
            // Stores the nearest step so the title follows the drag, then moves the knob and blue
            // sweep to the exact touch angle rather than to the step.
            component.setMStepPosition(component.findNearestStep(x, y))
            component.updateSweepForTouch(x, y)
        }
    }

    private lateinit var binding: PolarGaugeBinding
    val constraintSet = ConstraintSet()

    var gaugeWidth: Float = 0.toFloat()
    var gaugeHeight: Float = 0.toFloat()

    var centerX: Float = 0.toFloat()
    var centerY: Float = 0.toFloat()
    var arcRadius: Float = 0.toFloat()
    var innerRadiusSquared: Float = 0.toFloat()
    var outerRadiusSquared: Float = 0.toFloat()
    /**
     * Holds one placeholder until computeGeometry fills in 13 points; findNearestStep reads
     * indices up to 12, so geometry must be computed first.
     */
    var stepPoints = arrayOf(Pair(0f, 0f))
    /**
     * Sweep angle for each point: 0, 30, and so on up to 360.
     */
    var stepDegrees = arrayOf(0f)
    var tracking = false
    /**
     * Always within 0..11, because setMStepPosition clamps it.
     */
    private var mStepPosition: Int = 0

    var infiniteOptionVisible: Boolean = false
        set(infiniteOptionVisible) {
            field = infiniteOptionVisible
            // Refreshes the title, since step 0 reads differently when the infinite option is
            // shown.
            setTitle(mStepPosition)
        }

    var stepPosition: Int
        get() = mStepPosition
        set(stepPosition) {
            // Animates the knob move when the step is set from code.
            TransitionManager.beginDelayedTransition(binding.clBackground)
            setMStepPosition(stepPosition)
        }

    var limitMinutes: Int? = null
        set(max) {
            field = max
            // Geometry must exist before the red arc can be placed.
            computeGeometry()
            updateLimitArc()
        }

    val stepMinutes: Int
        get() = mStepPosition * 5

    fun moveToMinutes(minutes: Int): Int {
        // Caps the value at the limit before dividing. For example, 37 minutes with a 30-minute
        // limit gives 30 / 5 = 6, and 44 minutes with no limit gives 8.
        val newPosition = if (limitMinutes != null) Math.min(minutes, limitMinutes!!) / 5 else minutes / 5
        stepPosition = newPosition
        // Returns the clamped step, so 70 minutes yields 11, not 14.
        return stepPosition
    }

    /**
     * When false, the red arc stays hidden even if a limit is set.
     */
    var limitArcRed = true

    var valueListener: ((DurationGaugeComponent) -> Unit)? = null

    init {
        // Inflated without attaching and then added, so the layout root becomes a child of this
        // view.
        val view = LayoutInflater.from(context).inflate(R.layout.component_duration_gauge, this, false)
        addView(view)

        // Fails fast with the resource name when the layout lacks a view the binding needs.
        fun <T : View> requireView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        binding = PolarGaugeBinding(
            view as ConstraintLayout,
            requireView(R.id.clBackground),
            requireView(R.id.gHorizontal),
            requireView(R.id.gVertical),
            requireView(R.id.pavBlue),
            requireView(R.id.pavRed),
            requireView(R.id.tvNumber),
            requireView(R.id.tvSubtitle),
            requireView(R.id.vGaugeKnob)
        )
        // Copies the background's constraints so that moveKnob can change only the two guidelines
        // and reapply the rest unchanged.
        constraintSet.clone(binding.clBackground)

        // A width below 1 makes the next computeGeometry call fill in the geometry.
        gaugeWidth = 0F
        binding.clBackground.setOnTouchListener(DurationGaugeTouchListener(this))
    }

    private fun setMStepPosition(position: Int) {
        // Clamps to 0..11, so point 12 (360 degrees) is never stored.
        mStepPosition = Math.min(Math.max(ZERO, position), 11)
        computeGeometry()
        val (x, y) = stepPoints[mStepPosition]
        moveKnob(x, y)
        binding.pavBlue.sweepAngle = stepDegrees[mStepPosition]
        setTitle(mStepPosition)
    }

    private fun setTitle(stepPosition: Int) {
        // Step 0 shows either the infinite text or nothing, never "0".
        if (stepPosition == 0) {
            if (infiniteOptionVisible) {
                binding.tvNumber.text = ResourceHelper.getString(R.string.gauge_text_value_infinite)
                binding.tvSubtitle.text = ResourceHelper.getString(R.string.gauge_text_subtitle_infinite)
            } else {
                binding.tvNumber.text = ""
                binding.tvSubtitle.text = ""
            }
        } else {
            binding.tvNumber.text = (stepPosition * 5).toString()
            binding.tvSubtitle.text = ResourceHelper.getString(R.string.gauge_text_subtitle_minutes)
        }
    }

    fun findNearestStep(x: Float, y: Float) =
        (1..12)
            .fold(Pair(0, squaredDistance(x, y, stepPoints[0].first, stepPoints[0].second))) { (nearest, dist), index ->
                with(squaredDistance(x, y, stepPoints[index].first, stepPoints[index].second)) {
                    if (this < dist) Pair(index, this) else Pair(nearest, dist)
                }
            }
            .first

    fun computeGeometry() {
        // Runs only while gaugeWidth is below 1; after the first pass it holds the resource size.
        if (gaugeWidth < 1) {
            gaugeWidth = ResourceHelper.getDimension(R.dimen.duration_gauge_size)
            gaugeHeight = ResourceHelper.getDimension(R.dimen.duration_gauge_size)

            centerX = gaugeWidth / 2f
            centerY = gaugeHeight / 2f
            // Gives the radius to the middle of the stroke. For example, a size of 200 and a
            // stroke of 20 give (200 - 20) / 2 = 90.
            arcRadius = (ResourceHelper.getDimension(R.dimen.duration_gauge_size) - ResourceHelper.getDimension(R.dimen.duration_gauge_stroke_width)) / 2f
            // The squares of the radius minus and plus the knob size bound a ring around the arc.
            innerRadiusSquared = Math.pow(
                (arcRadius - ResourceHelper.getDimension(R.dimen.duration_gauge_knob_size)).toDouble(),
                2.0
            ).toFloat()
            outerRadiusSquared = Math.pow(
                (arcRadius + ResourceHelper.getDimension(R.dimen.duration_gauge_knob_size)).toDouble(),
                2.0
            ).toFloat()

            // 13 steps, 30 degrees apart, placed on the arc around the center
            val degrees = ArrayList<Float>(13)
            val points = ArrayList<Pair<Float, Float>>(13)
            val rote = PI / 6.0
            val zh = arcRadius
            for (i in 0..12) {
                degrees.add((i * 30).toFloat())

                val angle = rote * i

                // Screen y grows downward, so step 0 sits straight below the centre. The steps
                // then run clockwise: step 3 is at the left, step 6 at the top and step 9 at the
                // right.
                val x = centerX + (-zh * sin(angle))
                val y = centerY + (zh * cos(angle))
                points.add(Pair(x.toFloat(), y.toFloat()))
            }
            stepDegrees = degrees.toTypedArray()
            stepPoints = points.toTypedArray()
        }
    }

    fun updateLimitArc() {
        // Converts the limit to a step index; for example, 30 minutes gives 6.
        val limit = limitMinutes?.div(5)
        if (limit == null || !limitArcRed) {
            binding.pavRed.sweepAngle = 0f
        } else {
            // The red arc starts at the limit step (6 × 30 = 180 degrees) and runs to the end of
            // the blue arc, so a blue sweep of 270 gives a red sweep of 90.
            binding.pavRed.startAngle = 30f * limit
            binding.pavRed.sweepAngle = binding.pavBlue.sweepAngle - binding.pavRed.startAngle
        }
    }

    fun moveKnob(x: Float, y: Float) {
        // Guideline offsets are whole pixels, so fractions are dropped.
        constraintSet.setGuidelineBegin(R.id.gVertical, x.toInt())
        constraintSet.setGuidelineBegin(R.id.gHorizontal, y.toInt())
        constraintSet.applyTo(binding.clBackground)
        binding.vGaugeKnob.visibility = View.VISIBLE
        updateLimitArc()
    }

    fun updateSweepForTouch(x: Float, y: Float) {
        val correspondingPointX = (x - centerX).toDouble()
        val correspondingPointY = (y - centerY).toDouble()
        // Scales the touch vector to length arcRadius, so the knob stays on the arc however far
        // from the centre the touch is.
        val vectorLength = sqrt(correspondingPointX * correspondingPointX + correspondingPointY * correspondingPointY)
        moveKnob(
            (centerX + (correspondingPointX / vectorLength) * arcRadius).toFloat(),
            (centerY + (correspondingPointY / vectorLength) * arcRadius).toFloat()
        )
        val angleX = (x - centerX).toDouble()
        val angleY = (y - centerY).toDouble()
        // Arguments are passed as (dx, dy), so the angle is measured from straight down toward +x:
        // 0 below, -π/2 to the left, π/2 to the right and π above.
        val angle = atan2(angleX, angleY).toFloat()

        // Negative angles (the left half) map to 0..180 degrees. Positive ones map to 360 minus
        // their degrees; for example, a touch to the right gives 180 - 90 + 180 = 270, matching
        // step 9, and a touch straight below gives 360.
        val sweepAngle = if (angle < 0) {
            (abs(angle) / PI * 180).toFloat()
        } else {
            180f - (angle / PI * 180).toFloat() + 180f
        }
        binding.pavBlue.sweepAngle = sweepAngle
        updateLimitArc()
    }
}
