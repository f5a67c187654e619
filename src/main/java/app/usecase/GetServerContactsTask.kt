/*
 * Declares a use case that yields a list of ServerContact. Its alerts API, monitor, event bus and
 * contact repository are public properties.
 */
package app.usecase

import app.api.AlertsApi
import app.model2.ServerContact
import app.repository.ServerContactsRepository
import e.a.c.util.EventBus
import e.a.c.util.Monitor

class GetServerContactsTask(val serverContactController: AlertsApi,
                            val widgetHelper: Monitor,
                            val eventHelper: EventBus,
                            val serverContactsRepository: ServerContactsRepository): BaseUseCase2<List<ServerContact>>()
