package app.ui.components

import android.animation.ValueAnimator
import androidx.core.view.updateLayoutParams
import com.evtadex.sister.component.FloatingNavigationBar

/** Shrinks the locked red moon over [duration] ms once an alert starts; NavBarAnimatorListener resets it at the end. */
class EclipseStartUpdateListener(private val bar: FloatingNavigationBar, duration: Long) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val width = animation.animatedValue as Int
        bar.binding.emptyStateView.updateLayoutParams {
            this.width = width
            height = width
        }
    }
}
