/*
 * Re-runs executeRequest with the request cached in the location cache; the enable flag is
 * ignored.
 */
package app.usecase

import app.result.Result
import app.model2.RealtimeInfo

class LastRequestTask(
    val cache: PublishRealtimeInfoUseCase.LocationCache,
    val publisher: PublishRealtimeInfoUseCase,
    @Suppress("UNUSED_PARAMETER") enable: Boolean
) : ((Result<RealtimeInfo>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<RealtimeInfo>) -> Unit) {
        // Requires lastRequest to be non-null when the task runs, or the !! throws.
        PublishRealtimeInfoUseCase.executeRequest(publisher, cache.lastRequest!!, taskCallback)
    }
}
