package app.usecase

import app.api.MonitoringController
import app.model2.UserMonitoring

/** The users who are monitoring me, as the server lists them (GetMonitoredContactsTask reads them). */
class GetMonitoredContactsUseCase(val monitoringController: MonitoringController) :
    BaseUseCase2<List<UserMonitoring>>()
