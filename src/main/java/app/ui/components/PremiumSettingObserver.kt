/*
 * Reacts to premium-state changes. For a premium user it loads the runtime setting through the
 * repository. Otherwise it disables the heat map at once and refreshes it.
 */
package app.ui.components

import androidx.lifecycle.Observer
import app.model2.PremiumState

class PremiumSettingObserver<T>(val heatMapHelper: HeatMapHelper) :
  Observer<T> {
  override fun onChanged(value: T) {
    // The observed value must be a `PremiumState`, or this cast throws.
    val isPremium = (value as PremiumState).isPremium
    if (isPremium) {
      heatMapHelper.pointsRepository.load(PremiumSettingListener(heatMapHelper))
    } else {
      heatMapHelper.premiumEnabled = false
      heatMapHelper.logger.debug(heatMapHelper.tag, "Refreshing premium runtime setting to ${heatMapHelper.premiumEnabled}")
      heatMapHelper.refresh()
    }
  }
}
