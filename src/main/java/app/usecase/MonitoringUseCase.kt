/*
 * Holds a MonitoringController for BaseUseCase tasks, and its shouldTrack returns false.
 */
package app.usecase

import e.a.c.s.monitoring.Removable
import app.api.MonitoringController

class MonitoringUseCase(val monitoringController: MonitoringController) :
	BaseUseCase<Removable>() {
	override fun shouldTrack(): Boolean = false
}
