/*
 * Drives the splash screen. At construction it registers each injected use case with trackUseCase.
 * loadData then starts a batch of start-up jobs, each of which hands its own result callback to a
 * use case. Several of those callbacks receive the presenter itself. The static
 * fetchCountriesForSimCountry reads the presenter's telephonyManager and getCountriesUseCase, so
 * those two fields are not private. loadData ends by sending a reset event, scheduling a
 * background sync task and clearing the app's notifications.
 */
package com.evtadex.sister.presenter

import android.app.NotificationManager
import android.content.Context
import android.telephony.TelephonyManager
import app.domain.Logger2
import app.domain.ThreadExecutor
import app.usecase.AppControllerUseCase
import app.usecase.AppInfoUseCase
import app.usecase.AppStateCallback
import app.usecase.AppStateCheckTask
import app.usecase.ClearSessionUseCase
import app.usecase.TokenRefreshLambda
import app.usecase.GetCountriesUseCase
import app.usecase.IncreaseSplashCounterTask
import app.usecase.IncreaseSplashCounterUseCase
import app.usecase.NotifyReferralCodeUseCase
import app.usecase.PlaceFlagFlow
import app.usecase.SetMapIdUseCase
import e.a.c.util.StateListener
import app.home.AppVersionHandler
import app.home.SplashCountriesResultHandler
import app.home.SplashReferralCallback
import app.camera.AppVersionHelper
import app.camera.MonitoringWidgetHelper
import app.ui.screen.SplashNavigator as ImageNavigator
import app.emergency.task.EmergencyTask.TaskType
import app.ui.contract.ErrorDialogView
import app.hardware.trackHardware
import com.evtadex.domain.PanicButtonServiceResetNotificationEvent
import com.evtadex.sister.services.DataSyncService

class SplashPresenter internal constructor(
        view: ErrorDialogView, navigator: ImageNavigator,
        private val getServerAppVersionUseCase: AppInfoUseCase,
        val checkIfIsLoggedUseCase: PlaceFlagFlow,
        internal val getCountriesUseCase: AppControllerUseCase,
        val removePoliceStationSelectedUseCase: SetMapIdUseCase,
        private val isTheFirstOpenUseCase: AppStateCheckTask,
        private val forceTokenMyUserRefreshOnMissingFieldsUseCase: ClearSessionUseCase,
        private val notifyInstallationReferralCodeIfNeededUseCase: NotifyReferralCodeUseCase,
        private val increaseSplashCounterUseCase: IncreaseSplashCounterUseCase,
        val telephonyManager: TelephonyManager,
        val appVersionHelper: AppVersionHelper,
        val appShortcutHelper: StateListener,
        val widgetHelper: MonitoringWidgetHelper,
        private val appExecutor: ThreadExecutor
) : BasePresenter<ErrorDialogView, ImageNavigator>(view, navigator) {

    /**
     * Every use case parameter, eight in all, is passed to trackUseCase here, before loadData can
     * use it. The executor, telephonyManager and helper parameters are not passed.
     */
    init {
        trackUseCase(getServerAppVersionUseCase)
        trackUseCase(checkIfIsLoggedUseCase)
        trackUseCase(getCountriesUseCase)
        trackUseCase(removePoliceStationSelectedUseCase)
        trackUseCase(forceTokenMyUserRefreshOnMissingFieldsUseCase)
        trackUseCase(notifyInstallationReferralCodeIfNeededUseCase)
        trackUseCase(increaseSplashCounterUseCase)
        trackUseCase(isTheFirstOpenUseCase)
    }

    /**
     * No step below reads another step's result; each one only starts its own job with its own
     * callback.
     */
    public override fun loadData() {
        trackHardware(logger, activity)
        // The first flag keeps its default value
        notifyInstallationReferralCodeIfNeededUseCase.notifyReferralCode(callback = SplashReferralCallback(this))
        // The success callback is empty, so nothing in this presenter reacts to the refresh
        // outcome. The boolean is handed to TokenRefreshLambda as given.
        forceTokenMyUserRefreshOnMissingFieldsUseCase.execute({}, TokenRefreshLambda(forceTokenMyUserRefreshOnMissingFieldsUseCase, false))
        getServerAppVersionUseCase.loadAppInfo(AppVersionHandler(this))

        // When the counter use case reports success, the only effect is a debug log line.
        increaseSplashCounterUseCase.execute({
            logger.debug("SplashPresenter", "Increased splash counter")
        }, IncreaseSplashCounterTask(increaseSplashCounterUseCase))

        // FIRST_OPEN is logged only when the check yields true; a false result does nothing.
        isTheFirstOpenUseCase.execute({ isFirstOpen ->
            if (isFirstOpen) {
                logger.log(Logger2.LogLevel.FIRST_OPEN)
            }
        }, AppStateCallback(isTheFirstOpenUseCase))

        val eventBus = eventBus
        // The event carries the current wall-clock time in milliseconds. The bus key is the
        // event's simple class name, PanicButtonServiceResetNotificationEvent.
        val event = PanicButtonServiceResetNotificationEvent(System.currentTimeMillis())
        val type = event.javaClass.simpleName
        eventBus.send(type, event)

        // The work is wrapped as a function object so the executor can run it.
        // DataSyncService.startTask is called on the executor's background path, not on the
        // caller's thread.
        val syncAlarmReminderAction = object : () -> Unit {
            override fun invoke() {
                DataSyncService.startTask(TaskType.CHECK_ALARM_REMINDER_BACKEND_PUSH)
            }
        }

        appExecutor.runInBackground(syncAlarmReminderAction)

        // cancelAll removes every notification this app has posted, including any that were shown
        // before the splash screen opened.
        val notificationService = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationService.cancelAll()
    }

    companion object {
        /**
         * JvmStatic exposes this as a static method for Java callers. It takes the presenter as a
         * parameter because companion code has no instance of its own.
         */
        @JvmStatic
        fun fetchCountriesForSimCountry(splashPresenter: SplashPresenter) {
            var simCountryIso = splashPresenter.telephonyManager.simCountryIso
            // A missing SIM country is sent as an empty string, so the use case parameter is never
            // null.
            if (simCountryIso == null) {
                simCountryIso = ""
            }
            splashPresenter.getCountriesUseCase.execute(
                    SplashCountriesResultHandler(splashPresenter),
                    GetCountriesUseCase(splashPresenter.getCountriesUseCase, simCountryIso)
            )
        }
    }

}
