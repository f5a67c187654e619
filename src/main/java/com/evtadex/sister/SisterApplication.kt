/*
 * Boots the process-wide application: on creation it publishes itself and a tracker through
 * companion accessors, then sets up crash reporting, notification channels, push messaging and a
 * locale receiver, and wires event listeners from the dependency container. Order matters, because
 * the companion's lateinit fields are read by everything started later in onCreate. A foreground
 * tracker's listener starts and stops the remote events hub and signal-strength updates as the app
 * moves between foreground and background. Three container components each register listeners
 * keyed by event class simple name and observe the current login state, and login events also set
 * the push external user id.
 */
package com.evtadex.sister

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.camera.FirebaseUserEventsHub
import app.camera.ForegroundTracker
import app.camera.InstallReferrerHelper
import app.camera.LocaleChangeReceiver
import app.camera.SafeRunnable
import app.camera.WakeUpHelper
import app.container.DependencyContainer
import app.container.DidLogInHandler
import app.container.ExternalUserIdCallback
import app.container.FirebaseTrackerImpl
import app.container.UserUpdateHandler
import app.domain.Logger2
import app.data.DeviceControllerImpl
import app.model2.MyUser
import app.notification.BaseNotification
import app.notification.NotificationDefaults
import app.premium.BillingAckPendingListener
import app.premium.BillingDeviceDisabledListener
import app.premium.BillingForegroundListener
import app.premium.BillingLoggedInListener
import app.premium.BillingLoginListener
import app.premium.BillingLogoutListener
import app.premium.DeviceIdDisabledHandler
import app.premium.LogInListener
import app.premium.LogOutEventHandler
import app.premium.PremiumBackgroundListener
import app.premium.PremiumDeviceDisabledListener
import app.premium.PremiumFirstCheckListener
import app.premium.PremiumForegroundListener
import app.premium.PremiumLoggedInListener
import app.premium.PremiumLoginListener
import app.premium.PremiumLogoutListener
import app.premium.PremiumPauseOnBackground
import app.premium.PremiumStateListener
import app.premium.PremiumStateSaver
import app.premium.ReferralPointsListener
import app.premium.UserDeltaListener
import app.realtime.CapturedFilesCleaner
import app.usecase.GetSettingsUseCase
import app.usecase.UserProfileLambda as LocalIsPremiumTask
import app.usecase.LocalUserDeltaTask
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.onesignal.OneSignal
import com.evtadex.domain.DeviceIdWasDisabledEvent
import com.evtadex.domain.DidLogInEvent
import com.evtadex.domain.DidLogOutEvent
import com.evtadex.domain.NewRemoteMyUserDelta

open class SisterApplication : MultiDexApplication() {
    /**
     * Assigned in onCreate from the dependency container; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mGetLocalMyUserUseCase: GetSettingsUseCase
    /**
     * Keeps the InstallReferrerHelper whose referrer check is started in onCreate; it is unset
     * until then.
     */
    lateinit var stateObserver: InstallReferrerHelper

    companion object {
        lateinit var tracker: Logger2

        /**
         * Both lateinit fields are set at the start of onCreate; any accessor below called before
         * that throws UninitializedPropertyAccessException.
         */
        lateinit var instance: SisterApplication

        @JvmField
        var initialized = true

        /**
         * JvmName gives Java callers distinct names, so these functions don't clash with the JVM
         * getters Kotlin already generates for the instance and tracker properties.
         */
        @JvmName("application")
        fun getInstance() = instance
        @JvmName("currentTracker")
        fun getTracker() = tracker
        /**
         * getLogger and logger return the same tracker object as getTracker.
         */
        fun getLogger() = tracker
        fun logger() = tracker
        /**
         * Reads applicationContext from the stored instance, so it also requires onCreate to have
         * run.
         */
        fun getSisterContext(): Context = instance.applicationContext
        val isDebug get() = BuildConfig.DEBUG

        /**
         * A null email makes the safe call yield null, which is not equal to true, so null and
         * empty emails are both skipped without registering anything.
         */
        fun setOneSignalExternalUserId(application: SisterApplication, user: MyUser) {
            val email = user.email

            if (email?.isNotEmpty() == true) {
                tracker.log("SisterApplication", "Registering one signal external user id for $email")
                OneSignal.setExternalUserId(email, ExternalUserIdCallback)
            }
        }
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // Installing MultiDex in attachBaseContext makes secondary dex classes loadable before
        // onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that code started later in onCreate can reach the application through the
        // companion.
        instance = this
        // The tracker must exist before later steps read it, such as the signal listener
        // assignment and the foreground callbacks.
        tracker = FirebaseTrackerImpl()
        tracker.setDebugMode(false)
        tracker.setApiKey("YOUR_TRACKER_API_KEY")

        // DI
        val v = DependencyContainer.instance
        v.scheduler
        mGetLocalMyUserUseCase = v.getLocalMyUserUseCase()

        // Firebase CrashReporting
        FirebaseApp.initializeApp(this)
        // The Crashlytics user id is the stored user id when present, otherwise a device id read
        // from or created in the local data store; for example, a null userId with stored device
        // id d1 sends d1.
        val c = FirebaseCrashlytics.getInstance()
        c.setCrashlyticsCollectionEnabled(true)
        val dataStore = v.getLocalDataStore()
        val userId = dataStore.userId
        c.setUserId(userId ?: dataStore.getOrCreateDeviceId())

        // Replaces the false debug mode set earlier with the build's debug flag, and turns on
        // verbose logging only in debug builds.
        tracker.setDebugMode(BuildConfig.DEBUG)
        tracker.setApiKey("YOUR_TRACKER_API_KEY")
        tracker.setVerboseLogging(BuildConfig.DEBUG)

        // Notification channels (Android O+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, so creating and deleting them is skipped on older
            // releases.
            BaseNotification.createChannel(
                    this,
                    "notification_channel_sharing_location_silent_3",
                    getString(R.string.notification_channel_location_title),
                    getString(R.string.notification_channel_location_description),
                    5,
                    true)
            BaseNotification.createChannel(
                    this,
                    "notification_channel_deterrence_alarm",
                    getString(R.string.notification_channel_deterrence_alarm_title),
                    getString(R.string.notification_channel_deterrence_alarm_description),
                    5)
            BaseNotification.createChannel(
                    this,
                    "notification_channel_generic",
                    getString(R.string.notification_channel_generic_title),
                    getString(R.string.notification_channel_generic_description),
                    3)
            BaseNotification.createChannel(
                    this,
                    "notification_channel_data_sync",
                    getString(R.string.notification_channel_data_sync_title),
                    getString(R.string.notification_channel_data_sync_description),
                    3)
            BaseNotification.createChannel(
                    this,
                    "notification_channel_accessibility_service",
                    getString(R.string.notification_channel_accessibility_title),
                    getString(R.string.notification_channel_accessibility_description),
                    2,
                    true)

            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
                // Deletes every id listed in NotificationDefaults.silentChannelIds, after the
                // channels above have been created.
                NotificationDefaults.silentChannelIds.forEach { deleteNotificationChannel(it) }
            }
        }

        // The shared signal listener logs through the same tracker instance the application uses.
        DeviceControllerImpl.signalListener.tracker = tracker // FirebaseTrackerImpl

        // Register the foreground tracker once and listen for foreground/background changes
        if (ForegroundTracker.instance == null) {
            // Only the first pass creates ForegroundTracker and registers its lifecycle callbacks;
            // the listener below is added on every onCreate call.
            registerActivityLifecycleCallbacks(ForegroundTracker().also { ForegroundTracker.instance = it })
        }
        ForegroundTracker.instance!!.apply {
            listeners.add(object : ForegroundTracker.ForegroundListener {
                // Resolved lazily, so the monitoring widget helper is fetched from the container
                // on the first foreground entry, not at registration.
                val useCase = lazy { DependencyContainer.instance.getMonitoringWidgetHelper() }
                // Starts the remote events hub and the wake-up helper, subscribes the signal
                // listener to signal strength changes, then notifies the widget helper with a null
                // alert.
                override fun onEnterForeground() {
                    FirebaseUserEventsHub.getInstance().startListening()
                    WakeUpHelper.getInstance().start()
                    (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).run {
                        listen(DeviceControllerImpl.signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
                    }
                    useCase.value.onAlertChanged(null)
                }

                // Mirrors onEnterForeground: stops the hub and passes LISTEN_NONE, which
                // unsubscribes the signal listener, so signal updates arrive only while the app is
                // in the foreground.
                override fun onEnterBackground() {
                    val hub = FirebaseUserEventsHub.getInstance()
                    hub.tracker.log("UserFirebaseEventsHubImpl", "Stop to listen external events")
                    hub.stopListening()
                    (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).run {
                        listen(DeviceControllerImpl.signalListener, PhoneStateListener.LISTEN_NONE)
                    }
                }
            })
        }

        // No notification-opened handler is set and in-focus display is None, so OneSignal shows
        // nothing itself while the app is in focus; location sharing is turned off afterwards.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(null)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
                .init()
        OneSignal.setLocationShared(false)

        // Register for locale changes
        registerReceiver(LocaleChangeReceiver(), IntentFilter(Intent.ACTION_LOCALE_CHANGED))

        // Listeners are keyed by the event class simple name, so that string is the dispatch key;
        // the last call in each block passes the current login state to a listener.
        v.getActivityComponent().also {
            val eventHelper = it.eventHelper
            eventHelper.registerBackgroundCallback(it, DidLogInEvent::class.java.simpleName, BillingLoginListener(it))
            eventHelper.registerBackgroundCallback(it, DidLogOutEvent::class.java.simpleName, BillingLogoutListener(it))
            eventHelper.registerBackgroundCallback(it, DeviceIdWasDisabledEvent::class.java.simpleName, BillingDeviceDisabledListener(it))
            eventHelper.registerBackgroundCallback(it, BillingDebugAcknowledgePendingEvent::class.java.simpleName, BillingAckPendingListener(it))
            eventHelper.registerBackgroundCallback(it, DidEnterForegroundEvent::class.java.simpleName, BillingForegroundListener(it))
            it.checkIfIsLoggedUseCase.observeCurrent(BillingLoggedInListener(it))
        }

        v.getPlaceComponent().also {
            val useCase = it.getLocalIsPremiumUseCase
            // Runs the local premium use case with a PremiumStateListener and a task that wraps
            // the same use case.
            useCase.execute(PremiumStateListener(it), LocalIsPremiumTask(useCase))
            val eventHelper = it.eventHelper
            eventHelper.registerBackgroundCallback(it, NewRemoteMyUserDelta::class.java.simpleName, UserDeltaListener(it))
            eventHelper.registerBackgroundCallback(it, DidLogInEvent::class.java.simpleName, LogInListener(it))
            eventHelper.registerBackgroundCallback(it, DidLogOutEvent::class.java.simpleName, LogOutEventHandler(it))
            eventHelper.registerBackgroundCallback(it, DeviceIdWasDisabledEvent::class.java.simpleName, DeviceIdDisabledHandler(it))
            eventHelper.registerBackgroundCallback(it, DidEnterBackgroundEvent::class.java.simpleName, PremiumPauseOnBackground(it))
            it.checkIfIsLoggedUseCase.observeCurrent(PremiumFirstCheckListener(it))
        }

        v.getModelComponent().also {
            val useCase = it.getLocalMyUserDeltaUseCase
            // Runs the local user delta use case with a PremiumStateSaver and a task that wraps
            // the same use case.
            useCase.execute(PremiumStateSaver(it), LocalUserDeltaTask(useCase))
            val eventHelper = it.eventHelper
            eventHelper.registerBackgroundCallback(it, DidLogInEvent::class.java.simpleName, PremiumLoginListener(it))
            eventHelper.registerBackgroundCallback(it, DidLogOutEvent::class.java.simpleName, PremiumLogoutListener(it))
            eventHelper.registerBackgroundCallback(it, DeviceIdWasDisabledEvent::class.java.simpleName, PremiumDeviceDisabledListener(it))
            eventHelper.registerBackgroundCallback(it, DidEnterForegroundEvent::class.java.simpleName, PremiumForegroundListener(it))
            eventHelper.registerBackgroundCallback(it, DidEnterBackgroundEvent::class.java.simpleName, PremiumBackgroundListener(it))
            eventHelper.registerBackgroundCallback(it, ReferralPointsChanged::class.java.simpleName, ReferralPointsListener(it))
            it.checkIfIsLoggedUseCase.observeCurrent(PremiumLoggedInListener(it))
        }

        // On each login event, registers the logged-in user's email as the push external id.
        v.eventBus.registerBackgroundCallback(v, DidLogInEvent::class.java.simpleName) { event: DidLogInEvent ->
            setOneSignalExternalUserId(this, event.user)
        }

        // Built from the container's referrer api, storage and tracker; startReferrerCheck then
        // receives the application.
        stateObserver = InstallReferrerHelper(v.getReferrerApi(), v.getReferrerStorage(), v.getReferrerTracker())
        stateObserver.startReferrerCheck(this)

        // Loads settings with a UserUpdateHandler bound to this application.
        mGetLocalMyUserUseCase.loadSettings(UserUpdateHandler(this))

        // A second login handler on the same event bus, registered with this application as owner
        // instead of the container.
        v.eventBus.registerBackgroundCallback(this, DidLogInEvent::class.java.simpleName, DidLogInHandler(this))

        // Run on a background thread so file cleanup does not run inside onCreate; SafeRunnable wraps
        // the call.
        v.mainThread.executeBackground(SafeRunnable(CapturedFilesCleaner))
    }
}
