/*
 * Use case with a Unit result holding a MonitoringController.
 */
package app.usecase

import app.api.MonitoringController

class MonitoringStartTask(val monitoringController: MonitoringController) :
    BaseUseCase2<Unit>() {
}
