/*
 * Accessibility service that turns holding the volume-up key for three seconds into a call to the
 * place-flag flow. Pressing the key posts a delayed runnable, and releasing it early removes that
 * runnable. If it fires, it passes LoginStateHandler's onLoginState to observeCurrent.
 * Dependencies come from the shared DependencyContainer at construction, and the event-bus
 * handlers are registered there with this service as subscriber. While connected, the service
 * stays in the foreground with a status notification that opens the system accessibility settings;
 * onDestroy cancels it.
 */
package com.evtadex.sister.panicbutton

import android.accessibilityservice.AccessibilityService
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.provider.Settings
import android.view.KeyEvent
import android.view.accessibility.AccessibilityEvent
import androidx.core.app.NotificationCompat
import app.domain.Logger2
import app.usecase.CreateAlertUseCase
import app.usecase.PlaceFlagFlow
import e.a.c.util.EventBus
import app.container.DependencyContainer
import app.image.bitmap.ResourceHelper
import app.panic.service.CreateAlertResultHandler
import app.panic.service.CreateAlertStartedHandler
import app.panic.service.LoginStateHandler
import app.panic.service.PingHandler
import app.panic.service.ResetNotificationHandler
import com.evtadex.domain.CreateAlertFinishedEvent
import com.evtadex.domain.CreateAlertStartedEvent
import com.evtadex.domain.PanicButtonServicePingEvent
import com.evtadex.domain.PanicButtonServiceResetNotificationEvent
import com.evtadex.sister.R

class PanicButtonService : AccessibilityService() {
	
	companion object {
		/**
		 * Shared by startForeground and the cancel in onDestroy, so both act on the same
		 * notification.
		 */
		private const val NOTIFICATION_ID_ACCESSIBILITY_STATUS = 7
		
		const val DEFAULT_VALUE = 0
		
	}
	
	val logger: Logger2
	private val alarmController: PlaceFlagFlow
	val settingsStore: CreateAlertUseCase
	val eventBus: EventBus
	
	/**
	 * A no-argument Handler binds to the constructing thread's looper, which for a service is the
	 * main thread; the key-hold timer runs there.
	 */
	val handler = Handler()
	
	/**
	 * Runs at construction, before onServiceConnected. Each handler receives this service and is
	 * keyed by its event class's simple name. The ping handler is registered as a background
	 * callback, while the other three use subscribe.
	 */
	init {
		val container = DependencyContainer.instance
		logger = container.scheduler
		alarmController = container.createPlaceFlagFlow()
		settingsStore = container.createAlertUseCase()
		eventBus = container.eventBus
		
		eventBus.subscribe(this, CreateAlertStartedEvent::class.java.simpleName, CreateAlertStartedHandler(this)::onCreatingAlert)
		eventBus.subscribe(this, PanicButtonServiceResetNotificationEvent::class.java.simpleName, ResetNotificationHandler(this)::onResetNotification)
		eventBus.registerBackgroundCallback(this, PanicButtonServicePingEvent::class.java.simpleName, PingHandler(this)::onPing)
		eventBus.subscribe(this, CreateAlertFinishedEvent::class.java.simpleName, CreateAlertResultHandler(this)::onCreateResult)
		
		logger.log("PanicService","constructor finished")
	}
	
	override fun onServiceConnected() {
		super.onServiceConnected()
		logger.log("PanicService", "onServiceConnected")
		
		showForegroundNotification(R.string.push_accessibility_state_ok)
	}
	
	override fun onUnbind(intent: Intent?): Boolean {
		logger.log("PanicService", "onUnbind $intent")
		super.onUnbind(intent)
		// Returning true asks the system to call onRebind, not onBind, when clients bind again.
		return true
	}
	
	override fun onDestroy() {
		logger.log("PanicService", "onDestroy")
		
		// Cancelling by the shared id removes the foreground notification even if the system left
		// it showing.
		val notificationService = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
		notificationService.cancel(NOTIFICATION_ID_ACCESSIBILITY_STATUS)
		
		super.onDestroy()
	}
	
	/**
	 * message is a string resource id. Each call reuses the same notification id, so the shown
	 * notification is replaced rather than added again.
	 */
	fun showForegroundNotification(message: Int){
		startForeground(
				NOTIFICATION_ID_ACCESSIBILITY_STATUS,
				NotificationCompat.Builder(
						applicationContext,
						"notification_channel_accessibility_service"
				).apply {
					setSmallIcon(R.drawable.ic_notification_push)
					setAutoCancel(true)
					// Ongoing stops the user from swiping it away, while auto-cancel removes it
					// when tapped.
					setOngoing(true)
					setPriority(NotificationCompat.PRIORITY_MAX)
					
					setTicker(ResourceHelper.getString(R.string.app_name))
					setSubText(null)
					setContentTitle(ResourceHelper.getString(R.string.notification_channel_accessibility_title))
					setContentText(applicationContext.getString(message))
					
					val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
					// NEW_TASK is required because the activity is launched from a non-activity
					// context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					
					// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one
					// PendingIntent and update it.
					val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
					setContentIntent(pendingIntent)
				}.build()
		)
	}
	
	override fun onInterrupt() {
		logger.log("PanicService", "onInterrupt")
	}
	
	override fun onAccessibilityEvent(event: AccessibilityEvent?) {
		logger.log("PanicService", "onAccessibilityEvent $event")
	}
	
	override fun onKeyEvent(event: KeyEvent?): Boolean {
		logger.log("PanicService", "onKeyEvent longPress(${event?.isLongPress}): action:${event?.action} keyCode:${event?.keyCode}")
		// Only volume-up is handled. An ACTION_DOWN with repeatCount 0 is the first press, and
		// auto-repeat downs are skipped, so the timer is posted once per hold. For example,
		// releasing at 2 s removes the runnable before it fires, while holding past 3 s lets it
		// run.
		if (event?.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
				handler.postDelayed(openAlarmRunnable, 3000)
				System.currentTimeMillis()
			}

			if (event.action == KeyEvent.ACTION_UP) {
				handler.removeCallbacks(openAlarmRunnable)
			}
		}
		// Returning the base result leaves the key event unconsumed, so volume changes still
		// happen.
		return super.onKeyEvent(event)
	}



	/**
	 * Declared after init but used only from onKeyEvent, so it is initialised before any key
	 * arrives. this@PanicButtonService gives the handler the service, not the Runnable.
	 */
	private val openAlarmRunnable = Runnable {
		logger.log("PanicService", "openAlarm()")
		alarmController.observeCurrent(LoginStateHandler(this@PanicButtonService)::onLoginState)
	}
	
}
