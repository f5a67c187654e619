/*
 * Combines the server contact list and the monitoring state into a list of contacts with an online
 * flag. Its own fetch phases complete at once; the data comes from observing two upstream
 * repositories while active and from per-user monitoring subscriptions that
 * regenerateOnlineObjects opens and closes. Bookkeeping lives in the shared ServerContactsState.
 */
package app.data.live

import androidx.lifecycle.Observer
import app.cache.model.OnlineStatusContact
import app.cache.model.ServerContactWithMonitoring
import app.model2.Monitoring
import app.model2.MonitoringContactIds
import app.model2.ServerContact
import app.model2.ServerContactId
import app.model2.UserId
import app.usecase.ListenMonitoringTask
import app.usecase.MonitoringUseCase
import app.domain.Logger2
import app.domain.ThreadExecutor
import e.a.c.s.monitoring.Removable
import e.a.c.util.EventBus
import e.a.c.util.Placeholder

class OnlineServerContactsLiveRepository(
  appExecutor: ThreadExecutor,
  eventHelper: EventBus,
  internal val tracker: Logger2,
  private val listenServerContactMonitoringUpdatesUseCase: MonitoringUseCase,
  private val serverContactsLiveRepository: ServerContactsLiveRepository,
  private val monitoringLiveRepository: MonitoringLiveRepository
) : BaseLiveRepository<List<OnlineStatusContact>>(appExecutor, eventHelper) {

  /**
   * Single state object shared with the viewer handlers and callbacks created below.
   */
  val state = ServerContactsState()

  /**
   * No local source: the phase moves straight to FetchingRemote and then Full, so the list only
   * changes through regenerateOnlineObjects.
   */
  override fun fetchLocal() {
    tracker.debug("OnlineServerContactsLiveRepository", "fetchLocal")

    transitionTo(LoadPhase.FetchingRemote)
  }

  override fun fetchRemote() {
    tracker.debug("OnlineServerContactsLiveRepository", "fetchRemote")

    transitionTo(LoadPhase.Full)
  }

  override fun registerEvents() {
    super.registerEvents()

    tracker.debug("OnlineServerContactsLiveRepository", "onRepositoryActive")

    // observeForever keeps upstream data flowing regardless of lifecycle, so each registration is
    // paired with removeObserver in unregisterEvents.
    serverContactsLiveRepository.liveData.observeForever(serverContactsObserver)
    monitoringLiveRepository.liveData.observeForever(monitoringObserver)
  }

  override fun unregisterEvents() {
    super.unregisterEvents()

    tracker.debug("OnlineServerContactsLiveRepository", "onRepositoryInactive")

    serverContactsLiveRepository.liveData.removeObserver(serverContactsObserver)
    monitoringLiveRepository.liveData.removeObserver(monitoringObserver)
  }

  override fun retryRemoteFetch() {
    tracker.debug("OnlineServerContactsLiveRepository", "refreshNetworkIfNeeded")
    super.retryRemoteFetch()
  }

  fun regenerateOnlineObjects(state: ServerContactsState) {
    // Filter server contacts. Those without a user id, or whose user id doesn't match the known one, are ignored

    val activeServerContacts = state.contacts
      .filter { contact ->
        val userId = contact.userId
        // Example: a contact with userId u1 and contactId c1 is kept only if userIdByContactKey
        // maps c1 to u1; a missing or different entry drops it.
        userId != null
            && UserId.of(userId) == state.userIdByContactKey[ServerContactId.of(contact.contactId)]
      }
    val activeUserIds = activeServerContacts
      .mapNotNull { state.userIdByContactKey[ServerContactId.of(it.contactId)] }
      .toSet()
    tracker.debug(
      "OnlineServerContactsLiveRepository",
      "Regenerating online server objects for ${activeUserIds.size} active user ids"
    )

    // Remove not needed viewers
    state.monitoringByUserId.keys
      .filter { userId ->
        !activeUserIds.contains(userId)
      }.forEach { impactedUserId ->
        state.monitoringByUserId[impactedUserId]?.let {
          // Keys were filtered into a new list first, so removing entries here doesn't change the
          // map while it is iterated; the subscription is closed before both maps forget the user
          // id.
          it.remove()
          state.monitoringByUserId.remove(impactedUserId)
          state.monitoringEnabledByUserId.remove(impactedUserId)
        }
      }

    // Adding new viewers
    activeUserIds
      .filter { impactedUserId ->
        !(state.monitoringByUserId.containsKey(impactedUserId))
      }
      .forEach { impactedUserId ->
        state.monitoringEnabledByUserId[impactedUserId] = false

        // A new user id starts as offline (false) until its handler reports; the monitoring token
        // must be set by now, since a null token throws here.
        state.monitoringToken!!.let {
          listenServerContactMonitoringUpdatesUseCase.execute(
            ViewerListenerRegistrar(
              viewerId = impactedUserId.value,
              repository = this,
              state = state
            ),
            ListenMonitoringTask(
              owner = listenServerContactMonitoringUpdatesUseCase,
              churchId = it,
              userId = impactedUserId.value,
              updateFn = MonitoringViewerHandler(
                this,
                state
              ),
              createFn = ViewerFailureCallback(
                this,
                state
              )
            ))
        }
      }

    // Propagate updates
    val data = state.contacts
      .map {
        val userId = it.userId?.let { id -> UserId.of(id) }
        // Example: an active user id reported enabled gives true, one not yet reported gives
        // false, and a contact filtered out above gives null.
        val isOnline = if (activeUserIds.contains(userId)) state.monitoringEnabledByUserId[userId] else null
        ServerContactWithMonitoring(it, isOnline)
      }
    setData(data)
  }

  /**
   * Each upstream state is handed to appExecutor.runInBackground rather than applied on the
   * observer's thread.
   */
  private val serverContactsObserver: Observer<LiveRepositoryState<List<ServerContact>>> =
    Observer { newState ->
      appExecutor.runInBackground(
        ListStateApplier(this, newState)
      )
    }

  private val monitoringObserver: Observer<LiveRepositoryState<Monitoring>> = Observer { newState ->
    appExecutor.runInBackground(
      SnapshotStateApplier(this, newState)
    )
  }

  class ServerContactsState : Placeholder() {
    // Server contacts
    val contacts: MutableList<ServerContact> = ArrayList(10)

    // Monitoring token used to listen for viewer updates
    var monitoringToken: String? = null

    // User ids of the contacts
    val userIdObjects: MutableList<MonitoringContactIds> = ArrayList(10)
    /**
     * Maps each contact id to the user id it must match to count as active.
     */
    val userIdByContactKey: MutableMap<ServerContactId, UserId> = HashMap(10)

    // Full subscription object for each userId
    val monitoringByUserId: MutableMap<UserId, Removable> = HashMap(10)

    // Online state by userId
    val monitoringEnabledByUserId: MutableMap<UserId, Boolean?> = HashMap(10)
  }
}
