package com.evtadex.sister.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import app.container.FirebaseTrackerImpl
import app.extensions.startMonitoringWidgetService

class MonitoringWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        FirebaseTrackerImpl.getTracker().info("MonitoringWidgetProvider", "onUpdate")
        // Refresh is delegated to MonitoringWidgetService.requestUpdate, not started with an
        // action here.
        MonitoringWidgetService.requestUpdate(context)
    }

    /**
     * The check and uncheck actions require the contact_id extra and throw if it is missing. Start
     * and stop carry no contact. Other actions go to super, so onUpdate still runs.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "com.evtadex.sister.action.check_monitor" -> {
                startMonitoringWidgetService(
                    context!!,
                    "com.evtadex.sister.action.check_monitor",
                    intent.getStringExtra("com.evtadex.sister.widgets.action.contact_id")!!
                )
            }
            "com.evtadex.sister.action.uncheck_monitor" -> {
                startMonitoringWidgetService(
                    context!!,
                    "com.evtadex.sister.action.uncheck_monitor",
                    intent.getStringExtra("com.evtadex.sister.widgets.action.contact_id")!!
                )
            }
            "com.evtadex.sister.action.start_monitoring" -> {
                startMonitoringWidgetService(context!!, "com.evtadex.sister.action.start_monitoring")
            }
            "com.evtadex.sister.action.stop_monitoring" -> {
                startMonitoringWidgetService(context!!, "com.evtadex.sister.action.stop_monitoring")
            }
            else -> super.onReceive(context, intent)
        }
    }

}
