package app.ext

import androidx.lifecycle.Observer
import app.data.live.BaseLiveRepository
import app.homemap.HomeMapHost
import app.homemap.NullableResultObserver

/**
 * Observes [repository]'s state for [host]'s lifecycle: non-null data goes to [observer], an error to
 * [HomeMapHost.onError] (then it is cleared), and the repository joins [HomeMapHost.requests] so that the host
 * retries its remote fetch on resume.
 */
fun <T : Any> observeState(host: HomeMapHost, repository: BaseLiveRepository<T>, observer: Observer<T>) {
    repository.liveData.observe(host.getLifecycleOwner(), NullableResultObserver(host, repository, observer))
    host.requests.add(repository)
}
