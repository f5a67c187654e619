/*
 * Provides a LocationSearchView presenter that holds one contact-call request use case, running
 * work on the scheduler and delivering results on the main thread.
 */
package app.home

import app.ui.contract.LocationSearchView
import app.ui.screen.BaseScreen
import app.usecase.RequestContactCallUseCase

class RequestCallPresenter : ViewModelPresenter<LocationSearchView, BaseScreen>() {

    val requestContactCallUseCase = createUseCase {
        RequestContactCallUseCase(it.alertsApi).apply {
            onResponse(it.mainThread)
            onRequest(it.scheduler)
        }
    }
}
