package app.homemap

import app.data.live.BaseLiveRepository
import app.data.live.LiveRepositoryState
import androidx.lifecycle.Observer

/** Variant of [ResultObserver] that skips null data */
class NullableResultObserver<T : Any>(

        private val host: HomeMapHost,

        private val repository: BaseLiveRepository<*>,

        private val observer: Observer<T>

) : Observer<LiveRepositoryState<*>> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: LiveRepositoryState<*>?) {
        // The state must not be null; a null value throws NullPointerException.
        with(value!!) {

            // Pass the data on, if any
            val data: T? = data as T?
            if (data != null) observer.onChanged(data)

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
