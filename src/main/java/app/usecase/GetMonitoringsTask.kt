/*
 * Declares a use case that yields GeoPoints and holds a MonitoringController.
 */
package app.usecase

import app.api.MonitoringController
import app.model2.GeoPoint

class GetMonitoringsTask(val monitoringController: MonitoringController): BaseUseCase2<List<GeoPoint>>()
