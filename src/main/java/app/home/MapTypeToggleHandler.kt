/*
 * Turns a monitoring-status result into a sheet mode for owner.sheetMode: a true runtimeValue
 * gives HEATMAP and false gives NORMAL.
 */
package app.home

import app.usecase.GetMonitoringStatusUseCase2

class MapTypeToggleHandler(val owner: MonitoringOptionsFragment): (GetMonitoringStatusUseCase2.Result)-> Unit {

    override fun invoke(isSelected: GetMonitoringStatusUseCase2.Result) {
        owner.sheetMode.setValue(if(isSelected.runtimeValue) MonitoringOptionsFragment.SheetMode.HEATMAP else MonitoringOptionsFragment.SheetMode.NORMAL)
    }
}
