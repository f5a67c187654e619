/*
 * A base use case over a nullable Monitoring that holds only the monitoring controller.
 */
package app.usecase

import app.model2.Monitoring

class MonitoringStatusFlow constructor(val monitoringController: app.api.MonitoringController)
  : BaseUseCase<Monitoring?>()
