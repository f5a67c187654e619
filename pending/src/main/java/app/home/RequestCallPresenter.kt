package app.home

import app.ui.contract.LocationSearchView
import app.ui.screen.BaseScreen
import app.usecase.RequestContactCallUseCase

class RequestCallPresenter : BasePresenter<LocationSearchView, BaseScreen>() {

    /**
     * Responses go to the main thread and requests run on the scheduler.
     */
    private val presenter = createUseCase {
        RequestContactCallUseCase(it.getCallRepository()).apply {
            onResponse(it.getMainThread())
            onRequest(it.getScheduler())
        }
    }
}
