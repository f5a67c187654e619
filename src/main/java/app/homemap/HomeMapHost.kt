package app.homemap

import app.data.live.BaseLiveRepository
import androidx.lifecycle.LifecycleOwner

/**
 * Host observing live repositories and showing their errors.
 */
interface HomeMapHost {

    /**
     * The repositories observed by this host.
     */
    val requests: MutableSet<BaseLiveRepository<*>>

    /** Lifecycle owner of the observations */
    fun getLifecycleOwner(): LifecycleOwner

    /**
     * Called by the result observers before the error is cleared from its repository.
     */
    fun onError(error: Exception)

}
