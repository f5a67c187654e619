/*
 * Cleans up a FloatingNavigationBar's eclipse animation when it ends or is cancelled, and
 * schedules a NavBarResetRunnable on the bar.
 */
package app.ui.components

import android.animation.Animator
import android.animation.ValueAnimator
import com.evtadex.sister.component.FloatingNavigationBar

class NavBarAnimatorListener(private val bar: FloatingNavigationBar, interval: Long): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        val animator: ValueAnimator? = bar.eclipseAnimator
        animator?.cancel()
        // Cleared on both paths so the bar no longer holds a finished animator.
        bar.eclipseAnimator = null
        // The 1 ms delay makes the reset run after this listener callback returns rather than
        // inside it.
        bar.postDelayed(NavBarResetRunnable(bar), 1)
    }

    override fun onAnimationCancel(animation: Animator) {
        bar.eclipseAnimator = null
        bar.postDelayed(NavBarResetRunnable(bar), 1)
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
