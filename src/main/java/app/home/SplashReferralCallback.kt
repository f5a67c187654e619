/*
 * Callback that ignores its Unit argument and only writes one debug line to the presenter's
 * logger.
 */
package app.home

import com.evtadex.sister.presenter.SplashPresenter

class SplashReferralCallback(private val presenter: SplashPresenter) : Function1<Unit, Unit> {
    public override fun invoke(it: Unit) {
        presenter.logger.debug("SplashPresenter", "Did perform referral check, see logs")
    }
}
