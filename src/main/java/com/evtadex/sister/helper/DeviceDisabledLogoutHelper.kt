/*
 * Shows a device-disabled dialog when either of two domain events arrives on the event bus, but
 * only while the observed lifecycle is resumed; otherwise the latest reason is held and shown on
 * the next onResume. register attaches the helper as a lifecycle observer and subscribes to both
 * events, and onDestroy undoes both. Once a dialog has been queued, dialogShowing stays set, so
 * later events are only stored as pendingReason. The dialog is handed to the host's lifecycle
 * queue, and SplashNavigation receives this helper. The helper also builds a UserLogoutHandler
 * from the dependency container at construction and exposes it as sessionState.
 */
package com.evtadex.sister.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.usecase.UserLogoutHandler
import e.a.c.util.Marker2 as BaseEvent
import e.a.c.util.EventBus
import com.evtadex.domain.DeviceIdWasDisabledEvent
import com.evtadex.domain.DidRepeatFirebasePermissionErrorsEvent
import app.container.DependencyContainer as App
import app.home.HostContext
import app.camera.SplashNavigation
import app.ui.dialog.DeviceIdDisabledDialog

class DeviceDisabledLogoutHelper(private val presenter: HostContext) : DefaultLifecycleObserver {

    private var resumed = false

    /**
     * Only the most recent reason is kept, so a second event while paused overwrites the first;
     * null means nothing is waiting.
     */
    private var pendingReason: DeviceIdDisabledDialog.DisabledReason? = null

    private var dialogShowing = false

    val sessionState: UserLogoutHandler

    private var eventHelper: EventBus? = null

    init {
        val app = App.instance
        // Built eagerly from App.instance. The settings cleanup is passed as a lambda, so
        // clearAllTables runs only when the handler invokes it.
        sessionState = UserLogoutHandler(
            app.userRepository(),
            app.syncUseCase(),
            app.contactsRepository(),
            { app.settingsRepository().clearAllTables() },
            app.groupRepository(),
            app.locationRepository(),
            app.eventBus(),
            app.messageRepository(),
            app.notificationRepository(),
        ).apply {
            // Configured with the container's main thread and scheduler before anything uses the
            // handler.
            onResponse(app.mainThread)
            onRequest(app.scheduler)
        }
    }

    internal fun onDeviceEvent(event: BaseEvent, reason: DeviceIdDisabledDialog.DisabledReason) {
        presenter.logger.debug(TAG, "Processing $event")
        // A dialog is shown only when the lifecycle is resumed and none is showing. For example,
        // an event that arrives while paused is stored and then shown from onResume.
        if (resumed && !dialogShowing) {
            showDialog(reason)
        } else {
            presenter.logger.debug(TAG, "Queueing device disabled dialog")
            pendingReason = reason
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
        pendingReason?.let { lastEvent ->
            if (!dialogShowing) {
                // The pending reason is cleared before showing, so a later onResume cannot show
                // the same reason again.
                pendingReason = null
                showDialog(lastEvent)
            }
        }
    }

    fun register(lifecycle: Lifecycle, eventHelper: EventBus) {
        lifecycle.addObserver(this)
        this.eventHelper = eventHelper

        // Subscriptions are keyed by the event class's simple name, with this helper as the
        // subscriber, so unregister(this) removes both.
        val disabledEventType = DeviceIdWasDisabledEvent::class.java.simpleName
        eventHelper.subscribe(
            this,
            disabledEventType
        ) { event: DeviceIdWasDisabledEvent ->
            onDeviceEvent(event, DeviceIdDisabledDialog.DisabledReason.DISABLED)
        }

        val firebaseEventType = DidRepeatFirebasePermissionErrorsEvent::class.java.simpleName
        eventHelper.subscribe(
            this,
            firebaseEventType
        ) { event: DidRepeatFirebasePermissionErrorsEvent ->
            onDeviceEvent(event, DeviceIdDisabledDialog.DisabledReason.FIREBASE)
        }
    }

    private fun showDialog(reason: DeviceIdDisabledDialog.DisabledReason) {
        dialogShowing = true

        presenter.logger.debug(TAG, "Showing $reason dialog")

        // The dialog goes through lifecycleQueue rather than being shown directly. That queue runs
        // the task now if the host is resumed and otherwise defers it until the host resumes.
        presenter.lifecycleQueue.queueTask {
            val activity = presenter.hostActivity
            DeviceIdDisabledDialog(
                presenter.hostActivity,
                reason,
                SplashNavigation(this, activity)
            ).show()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // eventHelper is null if register was never called, and then only the observer is removed.
        eventHelper?.unregister(this)
        owner.lifecycle.removeObserver(this)
    }

    companion object {
        private const val TAG = "DeviceDisabledLogoutHelper"
    }
}
