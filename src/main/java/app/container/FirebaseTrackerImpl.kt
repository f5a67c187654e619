/*
 * Sends app logging and analytics to Firebase. Analytics events go to FirebaseAnalytics with a
 * small parameter Bundle. Errors, warnings, screen and dialog breadcrumbs and diagnostic custom
 * keys go to Crashlytics. Errors and warnings pass through logInternal, which builds one message,
 * writes it as a Crashlytics breadcrumb and to logcat, then decides whether to record the
 * throwable as a non-fatal. The first screen or dialog log in a process also sets the user id and
 * splash counter, guarded by a flag shared by every instance.
 */
package app.container

import android.os.Bundle
import android.util.Log
import app.storage.LocalDataStore
import app.domain.EventAlarmStatistics as AlarmStatisticsEvent
import app.domain.EventDevText as DevTextEvent
import app.domain.Logger2 as Logger
import app.domain.EventMapType as MapTypeEvent
import app.domain.EventNoParams as NoParamsEvent
import app.domain.EventNumberOfContacts as NumberOfContactsEvent
import app.domain.EventNumberOfMonitors as NumberOfMonitorsEvent
import app.model2.MyUser
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evtadex.domain.exception.SisterException
import com.evtadex.domain.exception.WithoutConnectivityException
import com.evtadex.sister.SisterApplication
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class FirebaseTrackerImpl : Logger {
    companion object {
        /**
         * Renaming the property getter to trackerValue keeps it from clashing on the JVM with the
         * explicit getTracker() below, which would otherwise have the same signature.
         */
        @get:JvmName("trackerValue")
        val tracker: Logger
            get() = SisterApplication.tracker

        fun getTracker() = tracker

        /**
         * Lives in the companion, so the once-only guard in trackSplashCounter holds per process,
         * not per tracker instance.
         */
        var splashTracked = false
    }

    val firebaseAnalytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(SisterApplication.instance.applicationContext)

    val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    fun trackSplashCounter() {
        if (!splashTracked) {
            splashTracked = true
            // The cast throws ClassCastException if the container's preferences are not a
            // LocalDataStore; a null user id is recorded as "unknown".
            val preferences = DependencyContainer.instance.preferences() as LocalDataStore
            val userId = preferences.userId
            crashlytics.setUserId(userId ?: "unknown")

            val splashCounter = preferences.splashCounter
            crashlytics.setCustomKey("SplashCounter", splashCounter.toString())
        }
    }

    /** Adds a breadcrumb line, marked with its logcat priority, to the next crash report. */
    private fun logToCrashlytics(priority: Int, tag: String, message: String) {
        // Example: priority Log.WARN (5), tag "Net" and message "E1 - failed" give the breadcrumb
        // "5/Net: E1 - failed".
        crashlytics.log("$priority/$tag: $message")
    }

    fun logInternal(errorId: String, message: String, throwable: Throwable?, tag: String, isWarn: Boolean) {
        // Example: errorId "E1", message "failed" and IOException("timeout") give "E1 -
        // failed\nIOException: timeout". A SisterException is appended through its own toString,
        // and a null throwable adds nothing.
        val errorString = StringBuilder().append(errorId).append(" - ").append(message)
                .append(when (throwable) {
                    is SisterException -> "\n$throwable"
                    null -> ""
                    else -> StringBuilder().append('\n')
                            .append(throwable.javaClass.simpleName)
                            .append(": ")
                            .append(throwable.message)
                            .toString()
                })
                .toString()

        // Warnings and errors differ only in the breadcrumb priority and logcat level; both pass
        // through the same Crashlytics filter below.
        if (isWarn) {
            logToCrashlytics(Log.WARN, tag, errorString)
            Log.w(tag, errorString)
        } else {
            logToCrashlytics(Log.ERROR, tag, errorString)
            Log.e(tag, errorString)
        }

        // Connectivity failures and the listed SisterException codes stay breadcrumbs only; any
        // other throwable is also recorded as a non-fatal exception.
        throwable?.let { throwable ->
            when (throwable) {
                // error codes that are not reported to Crashlytics
                is SisterException -> when (throwable.code.ordinal) {
                    // Matching on ordinal ties these cases to the declaration order of the code
                    // enum, so inserting or reordering entries there changes which codes are
                    // skipped.
                    0, 1, 4, 37, 41, 6, 7, 8 -> false
                    else -> true
                }

                is UnknownHostException, is ConnectException, is SocketTimeoutException, is FirebaseNetworkException, is WithoutConnectivityException -> false
                else -> true
            }.let { isCrashlyticsReport ->
                if (isCrashlyticsReport) {
                    // The original throwable is recorded, not the formatted string, so the report
                    // keeps its stack trace.
                    crashlytics.recordException(throwable)
                }
            }
        }
    }

    /**
     * Each event supplies its own analyticsKey; params may be null, as logNoParamsEvent passes for
     * events without parameters.
     */
    fun trackEvent(event: Logger.AnalyticsEvent, params: Bundle?) {
        event.apply {
            log("TrackerImpl", "Event $analyticsKey $params")
            firebaseAnalytics.logEvent(analyticsKey, params)
        }
    }

    override fun logAlarmStatistics(key: String, value: Int) {
        // Each typed logger wraps the key in its event class with one fixed parameter name: COUNT
        // for alarm statistics and contact counts, MONITORS for monitor counts.
        trackEvent(AlarmStatisticsEvent(key), Bundle().apply {
            putInt("COUNT", value)
        })
    }

    override fun logDevText(key: String, text: String) {
        trackEvent(DevTextEvent(key), Bundle().apply {
            putString("SOME_TEXT", text)
        })
    }

    override fun logMapType(key: String, isInteractive: Boolean) {
        trackEvent(MapTypeEvent(key), Bundle().apply {
            putBoolean("INTERACTIVE", isInteractive)
        })
    }

    override fun logNumberOfContacts(key: String, value: Int) {
        trackEvent(NumberOfContactsEvent(key), Bundle().apply {
            putInt("COUNT", value)
        })
    }

    override fun logNumberOfMonitors(key: String, value: Int) {
        trackEvent(NumberOfMonitorsEvent(key), Bundle().apply {
            putInt("MONITORS", value)
        })
    }

    override fun logNoParamsEvent(noParamsEvent: String) {
        trackEvent(NoParamsEvent(noParamsEvent), null)
    }

    override fun log(tag: String, message: String) {
        if ("pro" == "purchaseTest") {
            Log.e(tag, message)
        }
    }

    override fun logAppForeground(isAppInForeground: Boolean, tag: String) {
        // Produces "App went to foreground" or "App went to background", sent as a breadcrumb and
        // mirrored in the KeyIsInForeground custom key.
        val appIsInForeground = "App went to " + if (isAppInForeground) {
            "foreground"
        } else "background"
        log(tag, appIsInForeground)
        crashlytics.log(appIsInForeground)
        crashlytics.setCustomKey("KeyIsInForeground", isAppInForeground.toString())
    }

    override fun logDialog(dialogName: String, isBeingOpened: Boolean) {
        // Runs first so the user id and splash counter are set by the first screen or dialog
        // breadcrumb of the process; example message: "Screen Opening dialog Settings".
        trackSplashCounter()
        crashlytics.log("Screen " + StringBuilder().append(
            if (isBeingOpened) {
                "Opening dialog "
            } else {
                "Closing dialog "
            }
        ).append(dialogName).toString())
    }

    override fun logScreen(screenName: String) {
        trackSplashCounter()
        crashlytics.log("Screen $screenName")
    }

    override fun setGitCommit(gitCommitHash: String) {
        crashlytics.setCustomKey("GitCommit", gitCommitHash)
    }

    override fun setHardware(hardwareName: String) {
        crashlytics.setCustomKey("Hardware", hardwareName)
    }

    override fun setUseCameraX(isUseCameraX: String) {
        crashlytics.setCustomKey("UseCameraX", isUseCameraX)
    }

    override fun setPremium(isPremium: Boolean) {
        crashlytics.setCustomKey("IsPremium", isPremium.toString())
    }

    /**
     * Writes the same key as trackSplashCounter, so whichever runs later wins.
     */
    override fun setSplashCounter(splashCounter: Int) {
        crashlytics.setCustomKey("SplashCounter", splashCounter.toString())
    }

    override fun setUser(user: MyUser) {
        // A null id is recorded as "unknown", as in trackSplashCounter.
        crashlytics.setUserId(user.id ?: "unknown")
    }

    override fun logError(errorId: String, message: String, tag: String) {
        // Overloads without a throwable pass null, so logInternal only formats and logs the
        // message and never records an exception.
        logError(errorId, message, null, tag)
    }

    override fun logError(errorId: String, message: String, throwable: Throwable?, tag: String) {
        logInternal(errorId, message, throwable, tag, false)
    }

    override fun logWarning(errorId: String, message: String, tag: String) {
        logWarning(errorId, message, null, tag)
    }

    override fun logWarning(errorId: String, message: String, throwable: Throwable?, tag: String) {
        logInternal(errorId, message, throwable, tag, true)
    }

    override fun setDebugBuild(isDevelopmentBuild: Boolean) {
        crashlytics.setCustomKey("IsDebugBuild", isDevelopmentBuild.toString())
    }

    override fun logInfo(tag: String, message: String) {
        // Info messages become Crashlytics breadcrumbs only; nothing is written to logcat here.
        logToCrashlytics(Log.INFO, tag, message)
    }

    override fun setEmergencyAlarmServiceRunning(isEmergencyAlarmServiceRunning: Boolean) {
        crashlytics.setCustomKey("EmergencyAlarmServiceIsRunning", isEmergencyAlarmServiceRunning.toString())
    }

    override fun setEmergencyAlarmServiceStatistics(statistics: String) {
        crashlytics.setCustomKey("EmergencyAlarmServiceStatistics", statistics)
    }

    override fun setDeviceId(deviceId: String) {
        crashlytics.setCustomKey("DeviceId", deviceId)
    }

    override fun setRootViewPagerItem(item: Int) {
        crashlytics.setCustomKey("RootViewPagerItem", item.toString())
    }
}
