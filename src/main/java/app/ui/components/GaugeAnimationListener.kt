/*
 * On each animation frame, writes the animator's current value into the gauge's displayed points
 * and redraws the gauge. The value must be an Int, or the cast fails.
 */
package app.ui.components

import android.animation.ValueAnimator
import com.evtadex.sister.component.PointsGaugeComponent

class GaugeAnimationListener(val gauge: PointsGaugeComponent) :
  ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(va: ValueAnimator) {
    gauge.displayedPoints.update(va.animatedValue as Int)
    gauge.refreshGauge()
  }
}
