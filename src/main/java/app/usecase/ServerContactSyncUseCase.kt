/*
 * ServerContact-result use case exposing its AlertsApi as serverContactController.
 */
package app.usecase

import app.api.AlertsApi
import app.model2.ServerContact

class ServerContactSyncUseCase(
        val serverContactController: AlertsApi
) : BaseUseCase2<ServerContact>() {
}
