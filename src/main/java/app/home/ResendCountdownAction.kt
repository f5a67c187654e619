/*
 * One tick of the code-resend countdown: it shows the seconds left, and at zero stops the
 * countdown and enables resending.
 */
package app.home

import com.evtadex.sister.R

class ResendCountdownAction(private val presenter: PhoneVerificationPresenter, private val secondsLeft: Int) : () -> Unit {
    override fun invoke() {
        // Negative values are treated like zero, so -1 stops the countdown and shows 0.
        if (secondsLeft <= 0) {
            presenter.stopCountdown()
            presenter.isResending.value = true
            presenter.errorMessage.value = presenter.getFormattedString(R.string.phone_verify_code_resent_remaining_time, 0)
        } else {
            presenter.errorMessage.value = presenter.getFormattedString(R.string.phone_verify_code_resent_remaining_time, secondsLeft)
        }
    }
}
