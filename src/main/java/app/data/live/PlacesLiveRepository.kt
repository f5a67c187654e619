/*
 * Holds the app's list of places as live data, filling it first from a local store and then from a
 * remote source, and lets callers save, replace or delete single places. Load results arrive
 * through use case callbacks that hand the list to setData and then request the next load phase:
 * FetchingRemote after the local read, Full after a remote success, or WaitingForRemoteRetry after
 * a remote error. Edits read the current list under the stateHolder lock and publish a new
 * filtered or mapped list instead of changing the old one in place.
 */
package app.data.live

import app.model2.Place
import app.model2.PlaceId
import app.repository.PlacesRepository
import app.result.ErrorResult
import app.result.SuccessResult
import app.usecase.GetPlacesTask
import app.usecase.GetPlacesTask2
import app.usecase.GetPlacesUseCase
import app.usecase.GetPlacesUseCase2
import app.domain.Logger2
import app.domain.Logger2.LogLevel
import app.domain.ThreadExecutor
import e.a.c.util.EventBus

class PlacesLiveRepository(
    appExecutor: ThreadExecutor,
    eventHelper: EventBus,
    private val tracker: Logger2,
    private val getLocalPlacesUseCase: GetPlacesUseCase2,
    private val getRemotePlacesUseCase: GetPlacesUseCase
    ) :
    BaseLiveRepository<List<Place>>(appExecutor, eventHelper), PlacesRepository {

    private companion object {
        private const val TAG = "PlacesLiveRepository"
    }

    override fun savePlaces(places: List<Place>) = setData(places)
    /**
     * Removes every place with this id, so duplicates all go at once. If no data is loaded yet or
     * nothing matches, nothing is logged or published. Example: three places with one match
     * publish a two-item list.
     */
    override fun removePlace(placeId: String)  {
        synchronized(stateHolder) {
            stateHolder.state?.data?.let {
                val newList = it.filter { place -> place.id != placeId }
                if (newList.size != it.size) {
                    tracker.debug(TAG, "Deleting place ${PlaceId.describe(placeId)}")
                    setData(newList)
                }
            }
        }
    }

    /**
     * Replaces each entry whose id equals place.id and keeps the list's size and order. A place
     * with an unknown id leaves the contents as they were, but the list is still passed to
     * setData. Before any data has loaded, nothing happens.
     */
    override fun addPlace(place: Place) {
        synchronized(stateHolder) {
            stateHolder.state?.data?.let {
                val newList = it.map { original ->
                    when (original.id) {
                        place.id -> place
                        else -> original
                    }
                }

                tracker.debug(TAG, "Updating place $place")
                setData(newList)
            }
        }
    }

    override fun fetchLocal() {
        tracker.debug(TAG, "fetchLocal")
        // Both outcomes request FetchingRemote, so a failed local read still moves the repository
        // on to the remote phase rather than stopping there.
        getLocalPlacesUseCase.execute(onResult = { result ->
            when (result) {
                is SuccessResult -> {
                    setData(result.value)
                    transitionTo(BaseLiveRepository.LoadPhase.FetchingRemote)
                }
                is ErrorResult -> {
                    val exception = result.exception
                    tracker.log(
                        LogLevel.SEVERE,
                        "Error reading local database!",
                        exception,
                        TAG
                    )
                    onError(exception)
                    transitionTo(BaseLiveRepository.LoadPhase.FetchingRemote)
                }
            }
        }, task = GetPlacesTask2(getLocalPlacesUseCase))
    }

    override fun fetchRemote() {
        tracker.debug(TAG, "fetchRemote")
        getRemotePlacesUseCase.execute(onResult = { result ->
            when (result) {
                is SuccessResult -> {
                    setData(result.value)
                    transitionTo(BaseLiveRepository.LoadPhase.Full)
                }
                is ErrorResult -> {
                    val exception = result.exception
                    tracker.log(
                        LogLevel.SEVERE,
                        "Error fetching remote places",
                        exception,
                        TAG
                    )
                    onError(exception)
                    // Unlike the success path, the phase change here goes through updatePhaseIf
                    // rather than transitionTo.
                    updatePhaseIf(BaseLiveRepository.LoadPhase.WaitingForRemoteRetry)
                }
            }
        }, task = GetPlacesTask(getRemotePlacesUseCase))
    }

    override fun registerEvents() {
        tracker.debug(TAG, "onRepositoryActive")
        super.registerEvents()
    }

    override fun unregisterEvents() {
        tracker.debug(TAG, "onRepositoryInactive")
        super.unregisterEvents()
    }

    override fun retryRemoteFetch() {
        tracker.debug(TAG, "refreshNetworkIfNeeded")
        super.retryRemoteFetch()
    }
}
