package app.home

import android.animation.ValueAnimator

/**
 * Fades the feedback screen's thanks panel in: each animated value becomes the presenter's rating value.
 */
internal class OverlayAnimationListener(private val presenter: MonitoringFeedbackPresenter) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        presenter.ratingValue.update(animation.animatedValue as Float)
    }
}
