/*
 * Applies a monitoring status result to the HeatMapHelper: stores runtimeValue as premiumEnabled,
 * logs it, then refreshes.
 */
package app.ui.components

import app.usecase.GetMonitoringStatusUseCase2

class PremiumSettingListener(private val owner: HeatMapHelper) : (GetMonitoringStatusUseCase2.Result) -> Unit {

    override fun invoke(isSelected: GetMonitoringStatusUseCase2.Result) {
        owner.premiumEnabled = isSelected.runtimeValue
        owner.logger.info(owner.tag, "Refreshing premium runtime setting to ${owner.premiumEnabled}")
        // The refresh comes after the assignment, so it reads the new setting.
        owner.refresh()
    }

}
