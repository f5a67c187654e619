/*
 * Keeps the widget state stored in preferences in step with monitoring and emergency events. After
 * each write it asks the widget services to refresh. Every preference write comes before the
 * refresh request in each method.
 */
package app.camera

import com.evtadex.sister.SisterApplication
import com.evtadex.sister.widgets.MonitoringWidgetService
import app.container.FirebaseTrackerImpl
import app.model2.EmergencyState
import e.a.c.util.Monitor
import app.storage.LocalDataStore as Preferences
import app.extensions.startEmergencyAlarmWidgetService
import java.util.HashSet

class MonitoringWidgetHelper constructor(val sharedPreferencesHelper: Preferences) : Monitor {
    override fun resetMonitoringWidget() {
        sharedPreferencesHelper.setMonitoringWidgetActive(false)
        sharedPreferencesHelper.setMonitoringWidgetContacts(HashSet())
        MonitoringWidgetService.requestUpdate(SisterApplication.getInstance())
    }

    /**
     * A null value leaves the stored state unchanged and only logs and requests a refresh.
     */
    override fun onAlertChanged(isActive: Boolean?) {
        if (isActive != null) {
            FirebaseTrackerImpl.getTracker().info("WidgetHelper", "Updating monitoring widget state to $isActive")
            val state = isActive as Boolean
            sharedPreferencesHelper.setMonitoringWidgetActive(state)
            // Activating monitoring also empties the stored widget contacts; deactivating keeps
            // them.
            if (state) {
                sharedPreferencesHelper.setMonitoringWidgetContacts(HashSet())
            }
        } else {
            FirebaseTrackerImpl.getTracker().info("WidgetHelper", "Requesting monitoring widget state refresh")
        }
        MonitoringWidgetService.requestUpdate(SisterApplication.getInstance())
    }

    override fun setEmergencyWidgetState(newEmergencyAlarmWidgetState: EmergencyState?) {
        FirebaseTrackerImpl.getTracker().debug("WidgetHelper", "Updating emergency widget state to $newEmergencyAlarmWidgetState")
        // The !! throws NullPointerException on a null state before anything is stored or started.
        sharedPreferencesHelper.setEmergencyAlarmWidgetState(newEmergencyAlarmWidgetState!!)
        val application = SisterApplication.getInstance()
        startEmergencyAlarmWidgetService(application, "com.evtadex.sister.widgets.action.UPDATE")
    }
}
