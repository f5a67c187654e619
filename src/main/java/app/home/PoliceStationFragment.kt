/*
 * Presenter for a police station screen. It publishes the view's place right away through live
 * data, then runs a place use case to load the saved station. A successful load replaces the live
 * data value. A failure shows the exception and finishes the host.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import app.model2.PoliceStation
import app.result.ErrorResult
import app.result.SuccessResult
import app.ui.contract.PlaceView
import app.ui.screen.MapPresenterImpl
import app.usecase.BuildSavedPlaceTask
import app.usecase.PlaceMapUseCase
import app.container.DependencyContainer

class PoliceStationFragment() : ViewModelPresenter<PlaceView, MapPresenterImpl>() {

    private val stationPresenter : PlaceMapUseCase = useCaseValue(PoliceStationFactory)
    val stationLiveData = MutableLiveData<PoliceStation>()

    override fun onStart() {
        // Setting the value before the load lets observers render the place at once.
        stationLiveData.value = view!!.place
        attachUseCase(stationPresenter)

        val stationId = view!!.place
        // The callback runs only after the use case has been attached, which happens on the line
        // above.
        stationPresenter.execute(callback = { result ->
            when (result) {
                is SuccessResult -> {
                    stationLiveData.value = result.value
                }

                is ErrorResult -> {
                    view!!.showException(result.exception)
                    host!!.finish2()
                }
            }
        }, BuildSavedPlaceTask(stationPresenter, stationId))
    }

    /**
     * Builds the use case from the container and sets the container's main-thread and worker
     * schedulers for observing and subscribing.
     */
    private object PoliceStationFactory : (DependencyContainer) -> PlaceMapUseCase {
        override fun invoke(p1: DependencyContainer): PlaceMapUseCase {
            val task = PlaceMapUseCase(p1.getDefinitionD())
            task.observeOn(p1.mainThread)
            task.subscribeOn(p1.scheduler)
            return task
        }
    }
}
