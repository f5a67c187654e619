/*
 * Turns single-finger touches on a DurationGaugeComponent into dial drags, using the gauge's own
 * tracking flag as state. A press starts tracking only when it lands in the ring between the inner
 * and outer radii. While tracking, moves update the gauge through its static trackTo helper.
 * Release and cancel both end the drag through finishTracking.
 */
package app.ui.components

import android.view.MotionEvent
import android.view.View
import app.container.FirebaseTrackerImpl
import app.extensions.squaredDistance
import com.evtadex.sister.component.DurationGaugeComponent

class DurationGaugeTouchListener(private val gauge: DurationGaugeComponent) : View.OnTouchListener {

    override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                if (motionEvent.pointerCount == 1) {
                    val x = motionEvent.x
                    val y = motionEvent.y
                    with(gauge) {
                        // Geometry is recomputed before the hit test so the centre and radii are
                        // current.
                        computeGeometry()
                        // Squared distance is compared with squared radii, so no square root is
                        // needed; a touch 30 px from the centre gives 900, inside radii 20 and 40
                        // (400 and 1600).
                        val dist = squaredDistance(x, y, centerX, centerY)
                        if ((dist > innerRadiusSquared) && dist < outerRadiusSquared) {
                            tracking = true
                            // Stops parent views from intercepting the rest of the gesture once a
                            // drag starts.
                            requestDisallowInterceptTouchEvent(true)
                            updateSweepForTouch(x, y)
                            updateLimitArc()
                        }
                    }
                } else {
                    FirebaseTrackerImpl.getTracker().debug("DurationGaugeComponent", "Ignoring touch with too may pointers")
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (gauge.tracking && motionEvent.pointerCount == 1) {
                    DurationGaugeComponent.trackTo(gauge, motionEvent.x, motionEvent.y)
                }
            }

            MotionEvent.ACTION_UP -> {
                DurationGaugeComponent.finishTracking(gauge, motionEvent.x, motionEvent.y)
            }

            MotionEvent.ACTION_CANCEL -> {
                DurationGaugeComponent.finishTracking(gauge, motionEvent.x, motionEvent.y)
            }
        }

        // Every event is consumed, including presses outside the ring.
        return true
    }

}
