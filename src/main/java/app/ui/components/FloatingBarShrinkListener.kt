package app.ui.components

import android.animation.ValueAnimator
import androidx.core.view.updateLayoutParams
import com.evtadex.sister.component.FloatingNavigationBar

/** Shrinks the red moon back to nothing after the centre button is let go (started at [startFraction] of the full width). */
class FloatingBarShrinkListener(private val bar: FloatingNavigationBar, startFraction: Double) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val width = animation.animatedValue as Int
        bar.eclipseState.currentWidth = width
        bar.binding.emptyStateView.updateLayoutParams {
            this.width = width
            height = width
        }
    }
}
