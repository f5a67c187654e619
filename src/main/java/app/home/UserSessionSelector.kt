/*
 * Maps a DependencyContainer to the PremiumManager returned by getPlaceComponent;
 * MonitoringDurationPresenter reads premium state through it.
 */
package app.home

import app.container.DependencyContainer
import app.premium.PremiumManager

object UserSessionSelector : (DependencyContainer) -> PremiumManager {
    override fun invoke(p1: DependencyContainer): PremiumManager {
        return p1.getPlaceComponent()
    }
}
