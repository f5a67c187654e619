/*
 * An IntentService that draws the monitoring home-screen widgets and reacts to taps on them. Every
 * request enters through onHandleIntent, which dispatches on the intent action. An update redraws
 * the widgets. Check and uncheck either edit the selected-contact set in preferences and redraw,
 * or, while monitoring is active, hand off to SisterActivity. Start and stop log the event, open
 * SisterActivity and redraw. refreshWidgets reloads server contacts and builds one RemoteViews per
 * widget id from the first three contacts and the preferences flags. The per-slot click intents
 * carry the same check and uncheck action names that onHandleIntent handles.
 */
package com.evtadex.sister.widgets

import android.app.IntentService
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews

import com.evtadex.sister.R
import com.evtadex.sister.SisterActivity
import com.evtadex.sister.navigator.SplashNavigatorImpl

import app.container.DependencyContainer
import app.tracker
import app.image.bitmap.ResourceHelper
import app.widget.alarm.WidgetPhotoUpdater
import app.domain.Logger2
import app.model2.EmergencyState
import app.model2.ServerContactId
import app.result.ErrorResult
import app.result.SuccessResult
import app.extensions.getActivityPendingIntent
import app.extensions.getMonitoringPendingIntent
import app.extensions.ivAddCheckId
import app.extensions.ivCheckedMaskId
import app.extensions.ivContactPhotoId
import app.extensions.llContactId
import app.extensions.startMonitoringWidgetServiceDefault
import app.extensions.tvContactInitialId
import app.extensions.tvNameId

class MonitoringWidgetService : IntentService("MonitoringWidgetService") {

    companion object {
        /**
         * Serves two roles: the request code for both button broadcasts, and the zero threshold
         * for the selected-contact count.
         */
        const val DEFAULT_VALUE = 0

        /**
         * Sends the update action, which onHandleIntent routes straight to refreshWidgets.
         */
        fun requestUpdate(context: Context) {
            context.startMonitoringWidgetServiceDefault("com.evtadex.sister.widgets.action.update")
        }
    }

    /**
     * Both dependencies are resolved once per service instance from the shared container, not per
     * intent.
     */
    private val preferences = DependencyContainer.instance.preferences

    private val contactsUseCase = DependencyContainer.instance.loadServerContactsUseCase

    init {
        DependencyContainer.instance.warmUp()
    }

    /**
     * Applies one tap on a contact slot; desired is true for a check and false for an uncheck.
     * When widget monitoring is inactive, the change is written to the locally stored contact set
     * and the widgets are redrawn. When monitoring is active, the stored set is left untouched and
     * SisterActivity is opened instead.
     */
    private fun updateMonitorStatus(desired: Boolean, id: String) {
        tracker.debug("MonitoringWidgetService", "Monitor id $id check status: $desired")

        if (!preferences.isMonitoringWidgetActive) {
            if (desired) {
                // A reminder end date at or before now counts as expired. For example, with an end
                // date of 1000 and a current time of 2000, the old selection is cleared before the
                // new id is added, leaving a set of exactly one.
                val hasDeadlineInFuture = preferences.alarmReminderEndDate > System.currentTimeMillis()
                if (!hasDeadlineInFuture) {
                    preferences.setMonitoringWidgetContacts(HashSet())
                }

                preferences.addMonitoringWidgetContact(id)
            } else {
                preferences.removeMonitoringWidgetContact(id)
            }

            refreshWidgets()
        } else {
            // The list is loaded with force = true so that the monitored count reflects the server
            // state rather than the local set. A load failure is only logged, and no activity is
            // opened.
            contactsUseCase.loadServerContacts(force = true) { result ->
                when (result) {
                    is SuccessResult -> {
                        val contactsList = result.value
                        // toSet collapses duplicate ids, so the size counts distinct monitored
                        // contacts.
                        val monitoredIds = contactsList.filter { it.isMonitor }.map { ServerContactId.of(it.contactId) }.toSet()

                        // unchecking while at most one contact is monitored
                        if (!desired && monitoredIds.size <= 1) {
                            startActivity(SisterActivity.createIntent(this).apply { action = "com.evtadex.sister.action.showMonitoringLastRemoval" })
                        } else {
                            startActivity(SisterActivity.createIntent(this).apply { action = "com.evtadex.sister.action.updateMonitoringList" })
                        }
                    }
                    is ErrorResult -> tracker.debug("MonitoringWidgetService", "GetLocalServerContactsUseCase FAILURE: ${result.exception}")
                }
            }
        }
    }

    /**
     * Redraws every placed instance of MonitoringWidgetProvider. The widget ids are captured
     * before the contacts load, and each one gets its own freshly built RemoteViews in the
     * callback.
     */
    private fun refreshWidgets() {
        val manager = AppWidgetManager.getInstance(this)
        val widgetIds = manager.getAppWidgetIds(ComponentName(this, MonitoringWidgetProvider::class.java))
        val context = this
        contactsUseCase.loadServerContacts(force = true) { result ->
            when (result) {
                is SuccessResult -> {
                    val monitorsList = result.value
                    tracker.debug("MonitoringWidgetService", "GetLocalServerContactsUseCase SUCCESS")

                    // At most three slots exist. Five contacts keep indices 0 to 2. Two contacts
                    // fill slots 0 and 1 and leave slot 2 for a placeholder.
                    val contactsList = if (monitorsList.size >= 3) monitorsList.subList(0, 3) else monitorsList
                    // Both flags are read once per refresh, so every widget in this pass is drawn
                    // from the same state.
                    val monitoringActive = preferences.isMonitoringWidgetActive
                    val emergencyState = preferences.emergencyAlarmWidgetState

                    tracker.debug("MonitoringWidgetProvider", "Updating monitors list")
                    widgetIds.forEach { widgetId ->
                        if (context != null && manager != null) {

                            // A new RemoteViews is built per widget, so every slot and the button
                            // must be set explicitly on each pass.
                            val updateView = RemoteViews(context.packageName, R.layout.monitoring_widget)
                            // app logo
                            updateView.setOnClickPendingIntent(R.id.ivLogo, context.getActivityPendingIntent(SplashNavigatorImpl.createNewTaskIntent(context)))
                            // empty contact placeholder if monitors are less than 3
                            for (i in contactsList.size until 3) {
                                tracker.debug("MonitoringWidgetProvider", "Updating empty contact at position $i")
                                with(updateView) {
                                    setImageViewResource(ivAddCheckId(i), R.drawable.ic_widget_monitor_add)
                                    // setImageAlpha takes 0 to 255, so 123 shows the placeholder
                                    // at roughly half opacity.
                                    setInt(ivContactPhotoId(i), "setImageAlpha", 123)
                                }
                                updateView.setViewVisibility(ivContactPhotoId(i), View.VISIBLE)

                                updateView.setViewVisibility(ivAddCheckId(i), View.VISIBLE)
                                updateView.setViewVisibility(ivCheckedMaskId(i), View.GONE)
                                updateView.setImageViewResource(ivContactPhotoId(i), R.drawable.background_widget_contact_default)
                                updateView.setViewVisibility(ivContactPhotoId(i), View.VISIBLE)
                                updateView.setInt(ivContactPhotoId(i), "setImageAlpha", 123)

                                updateView.setViewVisibility(tvContactInitialId(i), View.GONE) // hide contact initials
                                // INVISIBLE keeps the name's layout space, so empty slots stay the
                                // same size as filled ones.
                                updateView.setViewVisibility(tvNameId(i), View.INVISIBLE)

                                // The tap target depends on the emergency state. Any state other
                                // than NOT_LOGGED opens SisterActivity with the add-contact
                                // action. NOT_LOGGED opens the splash screen as a new task.
                                if (emergencyState != EmergencyState.NOT_LOGGED) {
                                    updateView.setOnClickPendingIntent(
                                        llContactId(i),
                                        context.getActivityPendingIntent(SisterActivity.createIntent(context).apply {
                                            action = "com.evtadex.sister.action.addMonitoringContact"
                                        })
                                    )
                                } else {
                                    updateView.setOnClickPendingIntent(
                                        llContactId(i),
                                        context.getActivityPendingIntent(SplashNavigatorImpl.createNewTaskIntent(context))
                                    )
                                }
                            }

                            // Walks only the filled slots, so the same index i addresses the
                            // contact and its views.
                            for (i in contactsList.indices) {
                                tracker.debug("MonitoringWidgetProvider", "Updating contact at position $i")
                                // setting name
                                val contact = contactsList.getOrNull(i)
                                if (contact != null) {
                                    val initial = contact.name.text
                                    updateView.setTextViewText(tvNameId(i), initial)
                                    updateView.setViewVisibility(tvNameId(i), View.VISIBLE)

                                    // setting photo
                                    val useCase = DependencyContainer.instance.deviceContactPhotoUseCase
                                    // The monitor flag chooses both the look and the opposite
                                    // action. A checked slot shows the check icon and mask and
                                    // sends uncheck on tap. An unchecked slot hides both and sends
                                    // check. Each intent carries the slot position and the contact
                                    // id.
                                    if (contact.isMonitor) {
                                        tracker.debug("MonitoringWidgetProvider", "Contact id ${contact.contactId} at position $i is checked")

                                        updateView.setImageViewResource(ivAddCheckId(i), R.drawable.ic_widget_monitor_check)
                                        updateView.setViewVisibility(ivAddCheckId(i), View.VISIBLE)
                                        // setting mask
                                        updateView.setViewVisibility(ivCheckedMaskId(i), View.VISIBLE)
                                        updateView.setOnClickPendingIntent(
                                            llContactId(i),
                                            context.getMonitoringPendingIntent("com.evtadex.sister.action.uncheck_monitor", i, contact.contactId)
                                        )
                                    } else {
                                        tracker.debug("MonitoringWidgetProvider", "Contact id ${contact.contactId} at position $i is not checked")

                                        updateView.setViewVisibility(ivAddCheckId(i), View.GONE)
                                        // hide check mask
                                        updateView.setViewVisibility(ivCheckedMaskId(i), View.GONE)

                                        updateView.setOnClickPendingIntent(
                                            llContactId(i),
                                            context.getMonitoringPendingIntent("com.evtadex.sister.action.check_monitor", i, contact.contactId)
                                        )
                                    }

                                    // fetch monitor photo
                                    val photoUrlListener = WidgetPhotoUpdater(contact, i, updateView, widgetId, manager)
                                    // The photo lookup is keyed by the contact's phone numbers.
                                    // Its listener is given this widget's RemoteViews, id and
                                    // manager, so any photo it sets targets the same widget.
                                    useCase.fetchPhotoUrls(contact.phones, photoUrlListener)
                                }
                            }

                            // While monitoring is active, the button is always styled and wired as
                            // stop, whatever the selection.
                            if (monitoringActive) {
                                //draw stop monitoring button
                                updateView.setInt(R.id.btnAccept, "setBackgroundResource", R.drawable.widget_button_background_purple_light)
                                updateView.setTextColor(R.id.btnAccept, ResourceHelper.getColor(R.color.primary_purple))
                                updateView.setTextViewText(R.id.btnAccept, context.resources.getString(R.string.widget_monitoring_button_stop))
                                val stopIntent = Intent(context, MonitoringWidgetProvider::class.java).apply { action = "com.evtadex.sister.action.stop_monitoring" }
                                // Start and stop share request code 0 but carry different actions,
                                // so Android treats them as distinct PendingIntents.
                                val stopPendingIntent = PendingIntent.getBroadcast(context, DEFAULT_VALUE, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_UPDATE_CURRENT)
                                updateView.setOnClickPendingIntent(R.id.btnAccept, stopPendingIntent)
                            } else {
                                // Counts only monitors among the up-to-three displayed contacts. A
                                // count of 0 leaves the button disabled, while a count of 2
                                // enables it and sends 2 as the extra.
                                val monitorContactsQuantity = contactsList.filter { it.isMonitor }.size
                                //default is start monitoring
                                updateView.setTextViewText(R.id.btnAccept, context.resources.getString(R.string.widget_monitoring_button_start))
                                updateView.setTextColor(R.id.btnAccept, context.resources.getColor(R.color.btn_white))
                                if (monitorContactsQuantity > DEFAULT_VALUE) {
                                    //widget start monitoring button is active
                                    updateView.setInt(R.id.btnAccept, "setBackgroundResource", R.drawable.widget_button_background_purple)
                                    //add action to monitoring widget list for counting selected contacts number
                                    val startIntent = Intent(context, MonitoringWidgetProvider::class.java).apply {
                                        // onHandleIntent reads this extra back under the same key,
                                        // defaulting to 0.
                                        putExtra("com.evtadex.sister.widgets.action.contacts_number", monitorContactsQuantity)
                                        action = "com.evtadex.sister.action.start_monitoring"
                                    }
                                    val startPendingIntent = PendingIntent.getBroadcast(context, DEFAULT_VALUE, startIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_UPDATE_CURRENT)
                                    updateView.setOnClickPendingIntent(R.id.btnAccept, startPendingIntent)
                                } else {
                                    //widget start monitoring button is disabled
                                    updateView.setInt(R.id.btnAccept, "setBackgroundResource", R.drawable.widget_button_background_purple_disabled)
                                    // Passing null removes any click handler left from an earlier
                                    // pass.
                                    updateView.setOnClickPendingIntent(R.id.btnAccept, null)
                                }
                            }

                            tracker.debug("MonitoringWidgetProvider", "Updating app Widget for ${contactsList.size} entries")
                            // Pushes the fully built view, replacing whatever this widget showed
                            // before.
                            manager.updateAppWidget(widgetId, updateView)
                        } else {
                            tracker.warn(Logger2.WARNING, "Context or WidgetManager are null while updating monitors for widget $widgetId", "MonitoringWidgetProvider")
                        }
                    }
                }
                is ErrorResult -> tracker.debug("MonitoringWidgetService", "GetLocalServerContactsUseCase FAILURE: ${result.exception}")
            }
        }
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time. Check and uncheck
     * require the contact id extra, and the !! throws if it is missing. A null intent or an
     * unknown action only logs a warning.
     */
    override fun onHandleIntent(intent: Intent?) {
        tracker.debug("MonitoringWidgetService", "Handling ${intent?.action}")
        when (intent?.action) {
            "com.evtadex.sister.widgets.action.update" -> refreshWidgets()
            "com.evtadex.sister.action.check_monitor" -> updateMonitorStatus(true, intent.getStringExtra("com.evtadex.sister.widgets.action.contact_id")!!)
            "com.evtadex.sister.action.uncheck_monitor" -> updateMonitorStatus(false, intent.getStringExtra("com.evtadex.sister.widgets.action.contact_id")!!)
            "com.evtadex.sister.action.start_monitoring" -> {
                // A missing extra is logged as a count of 0.
                val count = intent.getIntExtra("com.evtadex.sister.widgets.action.contacts_number", 0)
                tracker.debug("MonitoringWidgetService", "Start monitoring")

                tracker.logCount(Logger2.WIDGET_MONITORING_START_CONTACTS_SELECTED_COUNT, count)

                startActivity(SisterActivity.createIntent(this).apply {
                    action = "com.evtadex.sister.action.startMonitoring"
                })

                // Redraws from the current preferences right after launching the activity, so the
                // button and slots show whatever state is stored at this point.
                refreshWidgets()
            }
            "com.evtadex.sister.action.stop_monitoring" -> {
                tracker.debug("MonitoringWidgetService", "Stop monitoring")
                tracker.logEvent(Logger2.WIDGET_MONITORING_STOP)

                startActivity(SisterActivity.createIntent(this).apply {
                    action = "com.evtadex.sister.action.stopMonitoring"
                })
                // Like the start branch, the redraw happens immediately after the activity is
                // launched.
                refreshWidgets()
            }
            else -> tracker.log(Logger2.WARNING, "Unexpected action ${intent?.action}", "MonitoringWidgetService")
        }
    }

}
