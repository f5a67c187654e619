package app.ui.components

import android.animation.ValueAnimator
import androidx.core.view.updateLayoutParams
import com.evtadex.sister.component.FloatingNavigationBar

/** Grows the red moon behind the centre button while it is held (started at [startFraction] of the full width). */
class FloatingBarExpandListener(private val bar: FloatingNavigationBar, startFraction: Double) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val width = animation.animatedValue as Int
        bar.eclipseState.currentWidth = width
        bar.binding.emptyStateView.updateLayoutParams {
            this.width = width
            height = width
        }
    }
}
