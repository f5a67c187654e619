/*
 * Drives a repository's load cycle: a phase machine moves from Empty through a local fetch and a
 * remote fetch to Full, and a state carrying data, last error and a working flag is published to
 * observers. Subclasses supply fetchLocal and fetchRemote and report back through setData,
 * onError, transitionTo and updatePhaseIf. Becoming active registers logout and device-disabled
 * callbacks, either of which resets to Empty, and then starts or resumes loading by phase.
 */
package app.data.live

import android.os.Looper
import androidx.lifecycle.LiveData
import com.evtadex.domain.DeviceIdWasDisabledEvent
import com.evtadex.domain.DidLogOutEvent
import app.repository.RepositoryCallback
import app.domain.ThreadExecutor
import e.a.c.util.EventBus
import e.a.c.util.Placeholder

abstract class BaseLiveRepository<T>(
  protected val appExecutor: ThreadExecutor,
  protected val eventHelper: EventBus
) : ActiveStateListener, RepositoryCallback {

  protected val stateLiveData = ObservedLiveData<LiveRepositoryState<T>>().apply {
    listener = this@BaseLiveRepository
  }
  val stateHolder = StateHolder()

  private var eventsRegistered: Boolean = false

  /** Use cases change the state from their background thread too (the login's recovery, an alert). */
  private fun publish(state: LiveRepositoryState<T>) {
    // On the main thread the value is set at once; from other threads postValue queues it, so only
    // the last of several quick posts may reach observers.
    if (Looper.myLooper() == Looper.getMainLooper()) stateLiveData.value = state else stateLiveData.postValue(state)
  }

  private fun resetToEmpty() {
    synchronized(stateHolder) {
      val state = LiveRepositoryState<T>(data = null, lastError = null, isWorking = false)
      stateHolder.state = state
      publish(state)

      // The phase is forced to Empty with no expected phase, so the next activation starts again
      // from the local fetch.
      updatePhaseIf(LoadPhase.Empty)
    }
  }
  private var active: Boolean = false

  /**
   * The active flag makes repeated calls no-ops, so events are registered or dropped once per
   * change of activity.
   */
  override fun onInactive() {
    if (active) {
      active = false
      unregisterEvents()
    }
  }

  override fun onActive() {
    if (!active) {
      active = true
      registerEvents()
    }
  }

  override fun onStart() {
    synchronized(stateHolder) {
      val localState = stateHolder.state
      // Keeps existing data and error and only raises isWorking, so observers can show a load in
      // progress over old data.
      val state = localState?.copy(isWorking = true) ?: LiveRepositoryState<T>(data = null, lastError = null, isWorking = true)
      stateHolder.state = state
      publish(state)
    }
  }

  override fun onFinish() {
    // Only a Full repository reacts: if observed, it refreshes from remote at once; if not, it
    // marks WaitingForRemoteRetry, and the expected Full keeps a phase that changed meanwhile.
    when (getPhase()) {
      LoadPhase.Full -> {
        if (stateLiveData.hasActiveObservers()) {
          transitionTo(LoadPhase.FetchingRemote)
        } else {
          // Nobody observes the refresh: retry once observed again
          updatePhaseIf(LoadPhase.WaitingForRemoteRetry, LoadPhase.Full)
        }
      }
      else -> {
      }
    }
  }

  override fun onError(exception: Exception) {
    synchronized(stateHolder) {
      val localState = stateHolder.state
      val state = localState?.copy(
        lastError = exception,
        isWorking = false
      ) ?: LiveRepositoryState<T>(
        data = null,
        lastError = exception,
        isWorking = false
      )
      stateHolder.state = state
      publish(state)
    }
  }

  fun clearError(exception: Exception) {
    synchronized(stateHolder) {
      val state = stateHolder.state
      // Clears only if the error is still the one given, so a newer error isn't wiped; the value
      // is set directly, so this must run on the main thread.
      if (state != null && state.lastError == exception) {
        val newState = state.copy(
          lastError = null
        )
        stateHolder.state = newState
        stateLiveData.value = newState
      }
    }
  }

  /**
   * Its instance is the lock for state and phase, and code outside this class, such as
   * MonitoringViewerHandler, locks on it too.
   */
  inner class StateHolder : Placeholder() {
    var state: LiveRepositoryState<T>? = null
    var phase: LoadPhase = LoadPhase.Empty
  }

  fun getPhase(): LoadPhase {
    return synchronized(stateHolder) {
      stateHolder.phase
    }
  }

  val liveData: LiveData<LiveRepositoryState<T>>
    get() = stateLiveData as LiveData<LiveRepositoryState<T>>

  enum class LoadPhase {
    // Nothing loaded or in progress yet; the initial phase
    Empty,

    // Data is being loaded from the local source
    FetchingLocal,

    // A remote fetch failed, or a refresh found no observers.
    // The remote fetch is retried once the repository is used again.
    WaitingForRemoteRetry,

    // Data is being refreshed from the remote source.
    // On success the phase becomes Full.
    FetchingRemote,

    // Data is available
    Full,
  }

  open fun registerEvents() {
    if (!eventsRegistered) {
      eventsRegistered = true
      eventHelper.registerBackgroundCallback(this, DidLogOutEvent::class.java.simpleName) { _: DidLogOutEvent ->
        resetToEmpty()
      }
      eventHelper.registerBackgroundCallback(this, DeviceIdWasDisabledEvent::class.java.simpleName) { _: DeviceIdWasDisabledEvent ->
        resetToEmpty()
      }
    }

    // Empty starts the local load and WaitingForRemoteRetry resumes the remote one; phases with a
    // fetch running or data loaded are left alone.
    when (getPhase()) {
      LoadPhase.Empty -> {
        transitionTo(LoadPhase.FetchingLocal)
      }
      LoadPhase.FetchingLocal -> {
      }
      LoadPhase.FetchingRemote -> {
      }
      LoadPhase.Full -> {
      }
      LoadPhase.WaitingForRemoteRetry -> {
        transitionTo(LoadPhase.FetchingRemote)
      }
    }
  }

  open fun unregisterEvents() {
    // Uses this repository as owner, the same one passed when registering, and lets the next
    // registerEvents register again.
    eventHelper.unregister(this)
    eventsRegistered = false
  }

  open fun retryRemoteFetch() {
    when (getPhase()) {
      LoadPhase.WaitingForRemoteRetry -> {
        transitionTo(LoadPhase.FetchingRemote)
      }
      LoadPhase.Empty -> {
      }
      LoadPhase.FetchingLocal -> {
      }
      LoadPhase.FetchingRemote -> {
      }
      LoadPhase.Full -> {
      }
    }
  }

  /**
   * Forces a remote fetch whatever the phase, unlike retryRemoteFetch.
   */
  fun refresh() = transitionTo(LoadPhase.FetchingRemote)

  abstract fun fetchLocal()

  abstract fun fetchRemote()

  fun setData(data: T?) {
    synchronized(stateHolder) {
      val localState = stateHolder.state
      val state = localState?.copy(
        data = data,
        isWorking = false
      ) ?: LiveRepositoryState(
        data = data,
        lastError = null,
        isWorking = false
      )
      stateHolder.state = state
      publish(state)
    }
  }

  fun transitionTo(
    value: LoadPhase
  ) {
    // Only the phase write is locked; the actions below run outside the lock.
    synchronized(stateHolder) {
      stateHolder.phase = value
    }

    // For example, from Empty with an observer while inactive, onActive registers events, sees
    // Empty and moves to FetchingLocal; if already active, FetchingLocal is dispatched through
    // appExecutor instead. With no active observer, Empty and WaitingForRemoteRetry only set the
    // phase.
    when (value) {
      LoadPhase.Empty -> {
        if (stateLiveData.hasActiveObservers()) {
          if (!active) {
            onActive()
          } else {
            appExecutor.dispatch { transitionTo(LoadPhase.FetchingLocal) }
          }
        }
      }
      LoadPhase.FetchingLocal -> {
        onStart()
        fetchLocal()
      }
      LoadPhase.Full -> {
      }
      LoadPhase.FetchingRemote -> {
        onStart()
        fetchRemote()
      }
      LoadPhase.WaitingForRemoteRetry -> {
        if (stateLiveData.hasActiveObservers()) {
          if (active) {
            appExecutor.dispatch { transitionTo(LoadPhase.FetchingRemote) }

          } else {
            onActive()
          }
        }
      }
    }
  }

  /**
   * Sets the phase without starting any fetch; a null expectedPhase makes it unconditional,
   * otherwise it is a compare-and-set under the lock.
   */
  fun updatePhaseIf(phase: LoadPhase, expectedPhase: LoadPhase? = null) {
    synchronized(stateHolder) {
      if (expectedPhase == null || stateHolder.phase == expectedPhase) {
        stateHolder.phase = phase
      }
    }
  }
}
