package app.extensions

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.evtadex.sister.widgets.EmergencyAlarmWidgetProvider
import com.evtadex.sister.widgets.EmergencyAlarmWidgetService
import com.evtadex.sister.widgets.MonitoringWidgetProvider
import com.evtadex.sister.widgets.MonitoringWidgetService

/** Extra that names the contact a monitoring-widget action is about. */
private const val EXTRA_CONTACT_ID = "com.evtadex.sister.widgets.action.contact_id"

/** Hands [action] to the emergency-alarm widget service. */
fun startEmergencyAlarmWidgetService(context: Context, action: String) {
    context.startService(Intent(context, EmergencyAlarmWidgetService::class.java).setAction(action))
}

/** Hands [action], about the contact [contactId] if any, to the monitoring widget service. */
fun startMonitoringWidgetService(context: Context, action: String, contactId: String? = null) {
    context.startService(
        Intent(context, MonitoringWidgetService::class.java).setAction(action).putExtra(EXTRA_CONTACT_ID, contactId)
    )
}

/** Hands [action] to the monitoring widget service, about no contact. */
fun Context.startMonitoringWidgetServiceDefault(action: String) = startMonitoringWidgetService(this, action)

/** A tap on an emergency-alarm widget button: [action] broadcast to the widget provider. */
fun getEmergencyAlarmPendingIntent(context: Context, action: String): PendingIntent = PendingIntent.getBroadcast(
    context, 0, Intent(context, EmergencyAlarmWidgetProvider::class.java).setAction(action),
    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
)

/** A tap on the monitoring widget's contact slot [slot]: [action] about [contactId], to the provider. */
fun Context.getMonitoringPendingIntent(action: String, slot: Int, contactId: String): PendingIntent =
    PendingIntent.getBroadcast(
        this, slot,
        Intent(this, MonitoringWidgetProvider::class.java).setAction(action).putExtra(EXTRA_CONTACT_ID, contactId),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
