package app.usecase

/**
 * The name MonitoringOptionsFragment gives the task that switches the heatmap option:
 * [SetHeatMapOptionUseCase].
 */
typealias SetHeatMapOptionTask = SetHeatMapOptionUseCase
