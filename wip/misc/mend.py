import os,sys
import pathlib; B=str(pathlib.Path(__file__).resolve().parents[2]/"src/main/java")+"/"
def mend(rel, pairs):
    p=B+rel
    if not os.path.exists(p): print("absent",rel); return
    s=open(p).read()
    for a,b in pairs:
        if a not in s: print("MISSING in",rel,":",a[:70]); continue
        s=s.replace(a,b)
    open(p,'w').write(s)
mend('com/evtadex/sister/panicbutton/PanicButtonService.kt',[
 ("\tprivate val logger: Logger2\n\tprivate val alarmController: PlaceFlagFlow\n\tprivate val settingsStore: CreateAlertUseCase\n\tprivate val eventBus: EventBus",
  "\tval logger: Logger2\n\tprivate val alarmController: PlaceFlagFlow\n\tval settingsStore: CreateAlertUseCase\n\tval eventBus: EventBus"),
 ("eventBus.listen(this, CreateAlertStartedEvent::class.java.simpleName, CreateAlertStartedHandler(this))",
  "eventBus.subscribe(this, CreateAlertStartedEvent::class.java.simpleName, CreateAlertStartedHandler(this)::onCreatingAlert)"),
 ("eventBus.listen(this, PanicButtonServiceResetNotificationEvent::class.java.simpleName, ResetNotificationHandler(this))",
  "eventBus.subscribe(this, PanicButtonServiceResetNotificationEvent::class.java.simpleName, ResetNotificationHandler(this)::onResetNotification)"),
 ("eventBus.listenWith(this, PanicButtonServicePingEvent::class.java.simpleName, PingHandler(this))",
  "eventBus.registerBackgroundCallback(this, PanicButtonServicePingEvent::class.java.simpleName, PingHandler(this)::onPing)"),
 ("eventBus.listen(this, CreateAlertFinishedEvent::class.java.simpleName, CreateAlertResultHandler(this))",
  "eventBus.subscribe(this, CreateAlertFinishedEvent::class.java.simpleName, CreateAlertResultHandler(this)::onCreateResult)"),
])
mend('app/panic/service/LoginStateHandler.kt',[("import app.async.postOnMainThread","import app.util.postOnMainThread")])
mend('app/widget/alarm/ConfirmAlarmAction.kt',[("import util.postDelayedOnMainThread","import app.util.postDelayedOnMainThread"),
 ("service.alarmController.setState(","service.alarmController.setEmergencyAlarmWidgetState(")])
mend('app/widget/alarm/StartAlarmAction.kt',[("service.alarmController.setState(","service.alarmController.setEmergencyAlarmWidgetState(")])
mend('app/widget/alarm/ConfirmNoAlarmAction.kt',[("import util.startEmergencyAlarmWidgetService","import app.extensions.startEmergencyAlarmWidgetService")])
mend('app/widget/alarm/WidgetPhotoUpdater.kt',[("import util.ivContactPhotoId","import app.extensions.ivContactPhotoId"),
 ("import util.tvContactInitialId","import app.extensions.tvContactInitialId")])
mend('com/evtadex/sister/widgets/EmergencyAlarmWidgetService.kt',[
 ("import e.a.c.util.Preferences","import app.storage.LocalDataStore as Preferences"),
 ("    private val alarmController: Preferences","    val alarmController: Preferences"),
 ("val state = alarmController.getState()","val state = alarmController.emergencyAlarmWidgetState"),
 ("FirebaseTrackerImpl.getTracker().minLevel = Logger2.LogLevel.INFO","FirebaseTrackerImpl.getTracker().setLevel(Logger2.LogLevel.INFO)"),
 ("FirebaseTrackerImpl.getTracker().minLevel = Logger2.LogLevel.DEBUG","FirebaseTrackerImpl.getTracker().setLevel(Logger2.LogLevel.DEBUG)"),
 ("FirebaseTrackerImpl.getTracker().warning(Logger2.LogLevel.WARNING,","FirebaseTrackerImpl.getTracker().warn(Logger2.LogLevel.WARNING,"),
])
mend('com/evtadex/sister/widgets/MonitoringWidgetService.kt',[
 ("import app.core.common.tracker","import app.tracker"),
 ("import app.core.domain.model.EmergencyStateValues","import app.model2.EmergencyState"),
 ("emergencyState != EmergencyStateValues.NONE","emergencyState != EmergencyState.NOT_LOGGED"),
 ("if (!preferences.isMonitoringActive) {","if (!preferences.isMonitoringWidgetActive) {"),
 ("val monitoringActive = preferences.isMonitoringActive","val monitoringActive = preferences.isMonitoringWidgetActive"),
 ("val hasDeadlineInFuture = preferences.hasMonitoringDeadline && preferences.monitoringDeadline > System.currentTimeMillis()",
  "val hasDeadlineInFuture = preferences.alarmReminderEndDate > System.currentTimeMillis()"),
 ("preferences.monitoredIds = HashSet()","preferences.setMonitoringWidgetContacts(HashSet())"),
 ("preferences.addMonitorId(id)","preferences.addMonitoringWidgetContact(id)"),
 ("preferences.removeMonitorId(id)","preferences.removeMonitoringWidgetContact(id)"),
 ("val emergencyState = preferences.emergencyState","val emergencyState = preferences.emergencyAlarmWidgetState"),
 ('tracker.warning("MonitoringWidgetProvider", "Context or WidgetManager are null while updating monitors for widget $widgetId")',
  'tracker.warn(Logger2.WARNING, "Context or WidgetManager are null while updating monitors for widget $widgetId", "MonitoringWidgetProvider")'),
])
mend('app/image/bitmap/ResourceHelper.kt',[
 ("fun getDrawable(id: Int, context: Context?, tintColour: Int): Drawable {","fun getDrawable(id: Int, context: Context? = null, tintColour: Int = 0): Drawable {"),
 ("    fun getColor2(id: Int) = ContextCompat.getColor(SisterApplication.instance, id)\n",
  "    fun getColor2(id: Int) = ContextCompat.getColor(SisterApplication.instance, id)\n\n"
  "    fun getString(id: Int) = getString2(id)\n    fun string(id: Int) = getString2(id)\n    fun getColor(id: Int) = getColor2(id)\n"
  "    fun color2(id: Int) = getColor2(id)\n    fun getDimension(id: Int) = getDimension2(id)\n"
  "    fun getDimensionPixelSize(id: Int) = getDimensionPixelSize2(id)\n"
  "    fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any) = getQuantityString2(id, quantity, *formatArgs)\n"),
])
mend('app/fragmentresult/FragmentResultChannel.kt',[("FirebaseTrackerImpl.getInstance().trace(","FirebaseTrackerImpl.getTracker().trace(")])
mend('com/evtadex/sister/panicbutton/PanicButtonService.kt',[("alarmController.observeCurrent(LoginStateHandler(this@PanicButtonService))","alarmController.observeCurrent(LoginStateHandler(this@PanicButtonService)::onLoginState)")])
mend('app/panic/service/LoginStateHandler.kt',[("service.settingsStore.subscribe(null, CreateAlertFinishedLogger::logResult)","service.settingsStore.createAlert(null, CreateAlertFinishedLogger::logResult)")])
mend('app/widget/alarm/WidgetPhotoUpdater.kt',[("val firstName = device.name.firstName","val firstName = device.name.text")])
mend('com/evtadex/sister/widgets/MonitoringWidgetService.kt',[("loadServerContacts(forceRemote = true)","loadServerContacts(force = true)"),
 ("val initial = contact.name.value","val initial = contact.name.text")])
