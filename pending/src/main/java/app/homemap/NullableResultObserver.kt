package app.homemap

import app.data.live.BaseLiveRepository
import app.data.live.LiveRepositoryState
import x.r.u

/** Variant of [ResultObserver] that skips null data */
class NullableResultObserver<T : Any>(

        private val host: HomeMapHost,

        private val repository: BaseLiveRepository<*>,

        private val observer: u<T>

) : u<LiveRepositoryState<*>> {

    @Suppress("UNCHECKED_CAST")
    override fun L1(value: LiveRepositoryState<*>?) {
        // The state must not be null; a null value throws NullPointerException.
        with(value!!) {

            // Pass the data on, if any
            val data: T? = data as T?
            if (data != null) observer.L1(data)

            // Report the error, then clear it from the repository
            lastError?.let { error ->
                host.onError(error)
                // Errors are reported and cleared even when the data is null and nothing was
                // passed on.
                repository.clearError(error)
            }

        }
    }

}
