/*
 * Callback that runs SplashPresenter's static country fetch on the presenter its holder carries.
 */
package app.home

import com.evtadex.sister.presenter.SplashPresenter

class SplashStartCallback(private val presenterHolder: SplashCountriesResultHandler) : Function0<Unit> {
    public override fun invoke() {
        SplashPresenter.fetchCountriesForSimCountry(presenterHolder.presenter)
    }
}
