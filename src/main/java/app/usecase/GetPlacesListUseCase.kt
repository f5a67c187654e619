package app.usecase

import app.api.MonitoringController
import app.model2.UserMonitoring

/**
 * Holds the MonitoringController that GetPlacesUseCase3 queries for pending user monitorings.
 */
class GetPlacesListUseCase(val monitoringController: MonitoringController) :
    BaseUseCase2<List<UserMonitoring>>()
