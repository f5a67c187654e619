/*
 * Branches the splash flow on whether the user is logged in.
 */
package app.home

import app.model2.EmergencyState
import app.usecase.SetMapIdTask
import com.evtadex.sister.presenter.SplashPresenter

class SplashLoginCheck(val owner: SplashPresenter) : Function1<Boolean, Unit> {
	override fun invoke(p1: Boolean) {
		// When logged out, shortcuts are cleared and the widget is set to NOT_LOGGED. An absolute
		// deep link is logged and cleared; otherwise countries are fetched for the SIM country.
		if (!p1) {
			with (owner) {
				appShortcutHelper.clearShortcuts()
				widgetHelper.setEmergencyWidgetState(EmergencyState.NOT_LOGGED)
				if (navigator.currentDeepLink()?.isAbsolute == true) {
					logger.debug("SplashPresenter", "Not logged in, but found deep link ${navigator.currentDeepLink()}")
					navigator.clearDeepLink()
				} else {
					SplashPresenter.fetchCountriesForSimCountry(this)
				}
			}
		} else {
			// When logged in, the use case runs with SplashLoggedInCallback receiving its outcome.
			val useCase = owner.removePoliceStationSelectedUseCase
			useCase.execute(SplashLoggedInCallback(this), SetMapIdTask(useCase, null))
		}
	}
}
