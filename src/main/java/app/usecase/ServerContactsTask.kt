/*
 * Use case returning server contacts, holding the contact controller, event bus, widget helper and
 * contacts repository it is built with.
 */
package app.usecase

import app.api.AlertsApi
import app.model2.ServerContact
import app.repository.ServerContactsRepository
import e.a.c.util.Monitor
import e.a.c.util.EventBus

class ServerContactsTask(val serverContactController: AlertsApi,
                         val eventHelper: EventBus,
                         val widgetHelper: Monitor,
                         val serverContactsRepository: ServerContactsRepository
                         ) : BaseUseCase2<List<ServerContact>>() {
}
