package com.evtadex.sister.widgets

import android.app.IntentService
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.container.DependencyContainer
import app.container.FirebaseTrackerImpl
import app.model2.EmergencyState
import app.widget.alarm.ConfirmAlarmAction
import app.widget.alarm.StartAlarmAction
import com.evtadex.sister.R
import com.evtadex.sister.SisterActivity
import com.evtadex.sister.navigator.SplashNavigatorImpl
import app.extensions.checkWidgetState
import app.extensions.getEmergencyAlarmPendingIntent
import app.domain.Logger2
import app.storage.LocalDataStore as Preferences

/**
 * IntentService handles intents one at a time on a worker thread, so widget state transitions
 * never overlap.
 */
class EmergencyAlarmWidgetService : IntentService("EmergencyAlarmWidgetService") {

    val alarmController: Preferences = DependencyContainer.instance.preferences

    /**
     * State is read once and applied to every widget instance of this provider.
     */
    fun refreshWidgets() {
        val manager = AppWidgetManager.getInstance(this)
        val appWidgetsIds = manager.getAppWidgetIds(ComponentName(this, EmergencyAlarmWidgetProvider::class.java))
        val state = alarmController.emergencyAlarmWidgetState
        for (appWidgetId in appWidgetsIds) {
            val views = RemoteViews(packageName, R.layout.emergency_alarm_widget)

            // Only the layout matching the current alarm state is shown
            views.setViewVisibility(R.id.flStateNotLogged, View.GONE)
            views.setViewVisibility(R.id.flStateTapToStart, View.GONE)
            views.setViewVisibility(R.id.llStateTapToConfirm, View.GONE)
            views.setViewVisibility(R.id.flStateTapToStop, View.GONE)

            // Any state not listed leaves all four panels hidden.
            when(state) {
                EmergencyState.NOT_LOGGED -> {
                    views.setViewVisibility(R.id.flStateNotLogged, View.VISIBLE)
                }
                EmergencyState.TAP_TO_START -> {
                    views.setViewVisibility(R.id.flStateTapToStart, View.VISIBLE)
                }
                EmergencyState.TAP_TO_CONFIRM -> {
                    views.setViewVisibility(R.id.llStateTapToConfirm, View.VISIBLE)
                }
                EmergencyState.TAP_TO_STOP -> {
                    views.setViewVisibility(R.id.flStateTapToStop, View.VISIBLE)
                }
            }

            // Click targets are set on every panel regardless of which one is visible. Hidden
            // buttons simply cannot be tapped.
            views.setOnClickPendingIntent(R.id.btnStateNotLogged, PendingIntent.getActivity(this, 0, SplashNavigatorImpl.createNewTaskIntent(this), PendingIntent.FLAG_IMMUTABLE))
            views.setOnClickPendingIntent(R.id.btnStateTapToStart, getEmergencyAlarmPendingIntent(this, "com.evtadex.sister.widgets.action.TAP_TO_START"))
            views.setOnClickPendingIntent(R.id.btnConfirmAlarmNo, getEmergencyAlarmPendingIntent(this, "com.evtadex.sister.widgets.action.CONFIRM_NO_ALARM"))
            views.setOnClickPendingIntent(R.id.btnConfirmAlarmYes, getEmergencyAlarmPendingIntent(this, "com.evtadex.sister.widgets.action.CONFIRM_START_ALARM"))
            views.setOnClickPendingIntent(R.id.btnStateTapToStop, getEmergencyAlarmPendingIntent(this, "com.evtadex.sister.widgets.action.STOP_ALARM"))
            manager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * The tracker logs from INFO upward while an alarm starts and drops back to DEBUG when it
     * stops. The activity launches only when checkWidgetState accepts the given state, but the
     * widgets are always refreshed.
     */
    fun startAlarm(state: EmergencyState, start: Boolean) {
        if (start) {
            FirebaseTrackerImpl.getTracker().setLevel(Logger2.LogLevel.INFO)
        } else {
            FirebaseTrackerImpl.getTracker().setLevel(Logger2.LogLevel.DEBUG)
        }
        alarmController.checkWidgetState(state) {
            val startIntent = SisterActivity.newInstance(this, start, false)
                    startActivity(startIntent)
        }
        refreshWidgets()
    }

    override fun onHandleIntent(intent: Intent?) {
        val tracker = FirebaseTrackerImpl.getTracker()
        tracker.debug("EmergencyAlarmWidgetService", "handling ${intent?.action}")
        when (intent?.action) {
            "com.evtadex.sister.widgets.action.REQUEST_CONFIRMATION" -> {
                // Each transition names the state it expects. The widgets are refreshed after each
                // one, so they show the resulting state.
                alarmController.checkWidgetState(EmergencyState.TAP_TO_START, ConfirmAlarmAction(this))
                refreshWidgets()
            }
            "com.evtadex.sister.widgets.action.UPDATE" -> refreshWidgets()
            "com.evtadex.sister.widgets.action.CONFIRM_NO_ALARM" -> {
                alarmController.checkWidgetState(EmergencyState.TAP_TO_CONFIRM, StartAlarmAction(this))
                refreshWidgets()
            }
            "com.evtadex.sister.widgets.action.CONFIRM_START_ALARM" -> {
                startAlarm(EmergencyState.TAP_TO_CONFIRM, true)
            }
            "com.evtadex.sister.widgets.action.STOP_ALARM" -> {
                startAlarm(EmergencyState.TAP_TO_STOP, false)
            }
            else -> FirebaseTrackerImpl.getTracker().warn(Logger2.LogLevel.WARNING, "Unexpected action ${intent?.action}", "EmergencyAlarmWidgetService")
        }
    }


}
