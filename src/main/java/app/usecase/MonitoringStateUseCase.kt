/*
 * Declares a BaseUseCase2 over Unit that keeps a MonitoringController and adds no members of its
 * own.
 */
package app.usecase

import app.api.MonitoringController

class MonitoringStateUseCase(private val monitoringController: MonitoringController) : BaseUseCase2<Unit>()
