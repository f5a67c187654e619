/*
 * On the start-monitoring action, runs the presenter's location use case with a SecretKey2
 * callback and a GetSimsTask.
 */
package app.home

import app.usecase.GetSimsTask
import com.evtadex.sister.ActivityActionStartMonitoring

class StartMonitoringHandler(val owner: HomePresenter) : Function1<ActivityActionStartMonitoring, Unit> {
	override fun invoke(p1: ActivityActionStartMonitoring) {
		owner.locationUseCase.execute(SecretKey2(owner), GetSimsTask(owner.locationUseCase))
	}
}
