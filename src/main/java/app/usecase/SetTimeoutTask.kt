/*
 * Stores timeMillis as the last sync time through appController, then signals completion with Unit
 * only after that call returns.
 */
package app.usecase

import app.usecase.AppStartUseCase2 as AppUseCase

internal class SetTimeoutTask(
	private val useCase: AppUseCase,
	private val timeMillis: Long,
) : ((Unit) -> Unit) -> Unit {
	override fun invoke(taskCallback: (Unit) -> Unit) {
		useCase.appController.setLastSync(lastSync = timeMillis)
		taskCallback(Unit)
	}
}
