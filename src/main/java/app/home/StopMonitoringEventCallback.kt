package app.home

import app.usecase.GetSimsTask
import com.evtadex.sister.ActivityActionStopMonitoring

class StopMonitoringEventCallback(private val presenter: HomePresenter) : Function1<ActivityActionStopMonitoring, Unit> {
    public override fun invoke(event: ActivityActionStopMonitoring) {
        // Any stop-monitoring event runs GetSimsTask on locationUseCase, and
        // StopRequestHandler receives the result.
        presenter.locationUseCase.execute(StopRequestHandler(presenter), GetSimsTask(presenter.locationUseCase))
    }
}
