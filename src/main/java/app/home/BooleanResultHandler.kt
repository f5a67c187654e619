/*
 * Reacts to a boolean result for the monitoring-feedback presenter: true starts an overlay
 * animation, false hides loading and closes the feedback screen, and an error hides loading and
 * shows the exception.
 */
package app.home

import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import app.result.Result
import app.result.ErrorResult
import app.result.SuccessResult
import app.ui.screen.MonitoringFeedbackNavigator

internal class BooleanResultHandler(private val presenter: MonitoringFeedbackPresenter) : (Result<Boolean>) -> Unit {
    override fun invoke(result: Result<Boolean>) {
        when (result) {
            is SuccessResult -> {
                if (result.value) {
                    val animator = ValueAnimator()
                    animator.setEvaluator(FloatEvaluator())
                    // The animator runs from 0 to 1 and hands each interpolated value to
                    // OverlayAnimationListener. Loading is not hidden on this branch.
                    animator.setFloatValues(0.0f, 1.0f)
                    animator.addUpdateListener(OverlayAnimationListener(presenter))
                    animator.start()
                } else {
                    presenter.host!!.hideLoading()
                    (presenter.host!! as MonitoringFeedbackNavigator).closeFeedback()
                }
            }
            is ErrorResult -> {
                presenter.host!!.hideLoading()
                presenter.view!!.showException(result.exception)
            }
        }
    }
}
