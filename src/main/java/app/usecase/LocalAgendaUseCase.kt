/*
 * Holds the contact provider and the SafeCounter whose values tag each contact fetch.
 */
package app.usecase

import app.model2.DeviceContact
import app.provider.ResultDispatcher
import e.a.c.util.SafeCounter

class LocalAgendaUseCase(
    val localAgendaProvider: ResultDispatcher
) : BaseUseCase<DeviceContact>() {

    val counter = SafeCounter()

    override fun cancel() {
        // Moves the counter past every ticket issued so far, which ContactFetchListener checks
        // against. taskCounter is advanced as well.
        counter.incrementAndGet()
        taskCounter.incrementAndGet()
    }
}
