package app.homemap

import app.data.live.BaseLiveRepository
import app.data.live.LiveRepositoryState
import androidx.lifecycle.Observer

/**
 * Observer of [LiveRepositoryState]s: passes the data on to [observer] and reports any error to [host].
 */
class ResultObserver<T>(

        private val host: HomeMapHost,

        private val repository: BaseLiveRepository<*>,

        private val observer: Observer<T>

) : Observer<LiveRepositoryState<*>> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: LiveRepositoryState<*>?) {
        // The state must not be null; a null value throws NullPointerException.
        with(value!!) {

            // Pass the data on
            val data: T = data as T
            // Data is always passed on before any error is reported.
            observer.onChanged(data)

            // Report the error, then clear it from the repository
            lastError?.let { error ->
                host.onError(error)
                repository.clearError(error)
            }

        }
    }

}
