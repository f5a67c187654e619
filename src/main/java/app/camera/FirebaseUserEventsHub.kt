/*
 * Starts and stops a user-event subscription on AccountApi, but only while the PlaceFlagFlow flag
 * is true. All dependencies are taken from DependencyContainer.instance at construction, and
 * getInstance lazily creates one shared instance. Each logged-in start subscribes with a
 * UserEventHandler from listeningSince. That start time is recorded once and then reused.
 * stopListening only logs and cancels the subscription, so a later start resumes from the first
 * recorded moment.
 */
package app.camera

import app.domain.Logger2
import app.api.AccountApi
import app.container.DependencyContainer
import e.a.c.s.monitoring.PreciseTimestamp
import app.usecase.LifecycleListener
import app.usecase.PlaceFlagFlow
import e.a.c.util.EventBus
import e.a.c.util.Notifier
import app.storage.LocalDataStore as Preferences

class FirebaseUserEventsHub : LifecycleListener {
  val tracker: Logger2
  private val firebaseEvents: AccountApi
  private val userSessionFlow: PlaceFlagFlow
  private val userRepository: Preferences
  val userStore: EventBus
  val settings: Notifier
  /**
   * Null until the first logged-in start; it is never reset, including by stopListening.
   */
  var listeningSince: PreciseTimestamp? = null

  init {
    val container = DependencyContainer.instance
    tracker = container.getTracker()
    firebaseEvents = container.accountApi
    userSessionFlow = container.getPlaceFlagFlow()
    userRepository = container.preferences
    userStore = container.eventBus
    settings = container.getDataComponent()
  }

  override fun startListening() {
    userSessionFlow.observeCurrent { isLogged: Boolean ->
      if (isLogged) {
        var since = listeningSince
        if (since == null) {
          // current time split into whole seconds and nanoseconds
          val currentTimeMillis = System.currentTimeMillis()
          var seconds = currentTimeMillis / 1000L
          // Splits milliseconds into whole seconds and nanoseconds, e.g. 2500 ms gives seconds 2
          // and nanos 500000000.
          var nanos = (currentTimeMillis % 1000L).toInt() * 1000000
          // A negative clock reading gives a negative remainder, so one second is borrowed to keep
          // nanos within 0..999999999.
          if (nanos < 0) {
            seconds += -1L
            nanos += 1000000000
          }
          since = PreciseTimestamp(seconds, nanos)
        }
        tracker.logDebug("UserFirebaseEventsHubImpl", "Listening to firebase user events since ${since}")
        listeningSince = since

        firebaseEvents.listenToUserEvents(since, UserEventHandler(this@FirebaseUserEventsHub))
      } else {
        tracker.logDebug("UserFirebaseEventsHubImpl",
            "Tried to start listening external events but user is not logged"
        )
      }
    }
  }

  override fun stopListening() {
    tracker.logDebug("UserFirebaseEventsHubImpl", "Stop to listen external events")
    firebaseEvents.stopUserEvents()
  }

  companion object {
    private val instanceLazy = lazy { FirebaseUserEventsHub() }

    fun getInstance(): FirebaseUserEventsHub = instanceLazy.value
  }

}
