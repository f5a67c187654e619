package app.homemap

import app.data.live.BaseLiveRepository
import app.data.live.LiveRepositoryState
import x.r.u

/**
 * Observer of [LiveRepositoryState]s: passes the data on to [observer] and reports any error to [host].
 */
class ResultObserver<T : Any>(

        private val host: HomeMapHost,

        private val repository: BaseLiveRepository<*>,

        private val observer: u<T>

) : u<LiveRepositoryState<*>> {

    @Suppress("UNCHECKED_CAST")
    override fun L1(value: LiveRepositoryState<*>?) {
        // The state must not be null; a null value throws NullPointerException.
        with(value!!) {

            // Pass the data on
            val data: T = data as T
            // Data is always passed on before any error is reported.
            observer.L1(data)

            // Report the error, then clear it from the repository
            lastError?.let { error ->
                host.onError(error)
                repository.clearError(error)
            }

        }
    }

}
