package com.evtadex.sister.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import app.extensions.startEmergencyAlarmWidgetService

class EmergencyAlarmWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // appWidgetIds is ignored because the service refreshes every instance of this provider.
        startEmergencyAlarmWidgetService(context, "com.evtadex.sister.widgets.action.UPDATE")
    }

    /**
     * TAP_TO_START is mapped to REQUEST_CONFIRMATION, and the other actions pass through
     * unchanged. A null context throws on the handled actions. Anything else goes to super, so the
     * standard widget broadcasts still reach onUpdate.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "com.evtadex.sister.widgets.action.CONFIRM_NO_ALARM" -> startEmergencyAlarmWidgetService(context!!, "com.evtadex.sister.widgets.action.CONFIRM_NO_ALARM")
            "com.evtadex.sister.widgets.action.STOP_ALARM" -> startEmergencyAlarmWidgetService(context!!, "com.evtadex.sister.widgets.action.STOP_ALARM")
            "com.evtadex.sister.widgets.action.TAP_TO_START" -> startEmergencyAlarmWidgetService(context!!, "com.evtadex.sister.widgets.action.REQUEST_CONFIRMATION")
            "com.evtadex.sister.widgets.action.CONFIRM_START_ALARM" -> startEmergencyAlarmWidgetService(context!!, "com.evtadex.sister.widgets.action.CONFIRM_START_ALARM")
            else -> super.onReceive(context, intent)
        }
    }
}
