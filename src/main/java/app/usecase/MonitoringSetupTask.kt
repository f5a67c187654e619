/*
 * Use case with a Unit result holding the monitoring controller, widget helper and contacts
 * repository that a session reset uses.
 */
package app.usecase

import app.api.MonitoringController
import app.repository.ServerContactsRepository
import e.a.c.util.Monitor

class MonitoringSetupTask(val monitoringController: MonitoringController,
                          val widgetHelper: Monitor,
                          val serverContactsRepository: ServerContactsRepository
                          ) : BaseUseCase<Unit>() {
}
