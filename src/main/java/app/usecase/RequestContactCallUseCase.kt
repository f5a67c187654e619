/*
 * Declares a use case with a Unit result that holds an AlertsApi.
 */
package app.usecase

import app.api.AlertsApi

class RequestContactCallUseCase(val serverContactController: AlertsApi): BaseUseCase2<Unit>()
