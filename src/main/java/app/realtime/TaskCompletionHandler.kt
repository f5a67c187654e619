/*
 * Removes a finished ticket from the sync service's job list. Once the list is empty, the service
 * is force-stopped.
 */
package app.realtime

import com.evtadex.sister.services.DataSyncService
import e.a.c.util.Ticket

class TaskCompletionHandler(private val service: DataSyncService): (Ticket) -> Unit {
    override fun invoke(ticket: Ticket) {
        service.logger.debug("TEST", "Task $ticket finished")
        service.logger.debug("DataSyncService", "Task $ticket finished")
        // A ticket that is not in the list changes nothing, but the empty check still runs after
        // it.
        service.syncTasks.jobs.remove(ticket)
        if (service.syncTasks.jobs.isEmpty()) {
            service.forceStop()
        }
    }
}
