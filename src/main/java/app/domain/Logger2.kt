package app.domain

import app.model2.MyUser

/**
 * The app's logger and analytics tracker. An implementation supplies the primitive members (logcat, crash
 * reports, analytics); the many call forms the code uses route to them here. A call that names a category
 * goes out at that category's severity: error levels as errors, warning levels as warnings, debug and info
 * levels as plain lines, any other category as an error report under its name.
 */
interface Logger2 {

    /** An analytics event with its own key. */
    interface AnalyticsEvent {
        val analyticsKey: String
    }

    /** Severities and log categories. The first entries are ordered by severity. */
    enum class LogLevel {
        DEBUG, D, I, INFO, WARN, WARNING, E, e, ERROR, SEVERE,
        ADDRESS_LOOKUP, ALERT_FAILURE, APP, APP_VERSION, AVATAR_REQUEST_REJECTED, AVATAR_UPLOAD, BUY_PREMIUM,
        BUTTON_CLICK, CAMERA, CONTACTS_READ_ERROR, COUNTRIES_FAILED, DATA, DEVICE, ECLIPSE_LISTENER_MISSING,
        EMERGENCY_ADVERTISEMENT, EVENT, F, FEEDBACK, FIRST_OPEN, Firebase, FREQUENTLY_ASKED_QUESTIONS, GEOCODING,
        GO_TO_WALK, HARDWARE_INFO, HARDWARE_INFO_ERROR, HEATMAP_OPENED, HOW_DOES_SISTER_WORK, INSTALL_REFERRER,
        INVALID_PHONE_NUMBERS, LISTENER_FAILED, LOCATION, LOGIN, LOGIN_FAILURE, MANAGE_PREMIUM, METRIC,
        MISSING_COUNTRY, MONITORING_DURATION_SET, MONITORING_FEEDBACK_CLOSED, NETWORK, NO_EMAIL_CLIENT,
        MONITORING_FEEDBACK_SENT, MONITORING_FEEDBACK_SKIPPED,
        NO_ESTIMATION, OPEN_DESTINATION_SELECTION, OPEN_MONITORING_WITHOUT_ETA, OPEN_RISK_STATISTICS,
        PARTNERS_AND_COLLABS, PASSWORD_CONFIRMATION_ERROR, PIN_VERIFIED, PLACES, PLACE_AUTOFILL, PLACE_DELETED,
        PLACE_DELETION_FAILED, PROFILE, PURCHASE_MONTHLY, PURCHASE_YEARLY, PUSH_TOKEN_SAVE_FAILED, RATE_LIMIT,
        REDEEM_CLICK, REFERRAL, REFERRAL_FAILURE, ROUTING, SCREEN_VIEW, SERVER_CONTACTS_ADDED, SHARE_SISTER,
        SHARING, TIPS_AND_HELP, TUTORIAL_MAYBE_LATER, TUTORIAL_PAY, TUTORIAL_REDEEM_CODE, TUTORIAL_SKIP,
        TUTORIAL_START, TUTORIAL_STARTED, WIDGET_MONITORING_START_CONTACTS_SELECTED_COUNT, WIDGET_MONITORING_STOP
    }

    /** Plain severities. */
    enum class Level { D, WARN, WARNING, E, ERROR }

    /** Error and warning categories. */
    enum class Category { CATEGORY, ACCESSIBILITY, COUNTRIES, MONITORING, infoLevel }

    /** Analytics events without parameters. */
    enum class Event {
        AVATAR_LOAD_ERROR, BITMAP_LOAD_ERROR, CALL_POLICE_STATION, CHANGE_PASSWORD, EMAIL_CLIENT_MISSING,
        INVITE_OPEN, INVITE_SHARE, MALFORMED_MONITORING_TOKEN, MONITORING_FLOW_OPENED, MONITORING_UPDATE_FAILED,
        REDEEM_POINTS_CLICKED, REGISTER_NAME, REGISTER_PASSWORD, REGISTER_PHONE, REGISTER_REFERRER, REQUEST_CALL,
        SAVED_INPUT_TOKEN, SHOW_ROUTE_TO_POLICE_STATION, USER_MONITORING_FOCUSED, WAKE_UP_FAILED
    }

    /** Home screen analytics events. */
    enum class HomeEvent { SHOW_MENU_CARDS, SHOW_NO_MONITORS_CARD }

    companion object {
        val BUTTON_CLICK = LogLevel.BUTTON_CLICK
        val OPEN_DESTINATION_SELECTION = LogLevel.OPEN_DESTINATION_SELECTION
        val OPEN_MONITORING_WITHOUT_ETA = LogLevel.OPEN_MONITORING_WITHOUT_ETA
        val OPEN_RISK_STATISTICS = LogLevel.OPEN_RISK_STATISTICS
        val SCREEN_VIEW = LogLevel.SCREEN_VIEW
        val WARNING = LogLevel.WARNING
        val WIDGET_MONITORING_START_CONTACTS_SELECTED_COUNT = LogLevel.WIDGET_MONITORING_START_CONTACTS_SELECTED_COUNT
        val WIDGET_MONITORING_STOP = LogLevel.WIDGET_MONITORING_STOP

        /** Lowest severity that debug lines need to be written; setLevel changes it. */
        var level: LogLevel = LogLevel.DEBUG

        fun defaultCategory(): Category = Category.CATEGORY

        private val DEBUG_NAMES = setOf("DEBUG", "D", "I", "INFO")
        private val WARNING_NAMES = setOf("WARN", "WARNING")
    }

    // The primitives an implementation writes.
    fun log(tag: String, message: String)
    fun logInfo(tag: String, message: String)
    fun logError(errorId: String, message: String, tag: String)
    fun logError(errorId: String, message: String, throwable: Throwable?, tag: String)
    fun logWarning(errorId: String, message: String, tag: String)
    fun logWarning(errorId: String, message: String, throwable: Throwable?, tag: String)
    fun logAlarmStatistics(key: String, value: Int)
    fun logDevText(key: String, text: String)
    fun logMapType(key: String, isInteractive: Boolean)
    fun logNumberOfContacts(key: String, value: Int)
    fun logNumberOfMonitors(key: String, value: Int)
    fun logNoParamsEvent(noParamsEvent: String)
    fun logAppForeground(isAppInForeground: Boolean, tag: String)
    fun logDialog(dialogName: String, isBeingOpened: Boolean)
    fun logScreen(screenName: String)
    fun setGitCommit(gitCommitHash: String)
    fun setHardware(hardwareName: String)
    fun setUseCameraX(isUseCameraX: String)
    fun setPremium(isPremium: Boolean)
    fun setSplashCounter(splashCounter: Int)
    fun setUser(user: MyUser)
    fun setDebugBuild(isDevelopmentBuild: Boolean)
    fun setEmergencyAlarmServiceRunning(isEmergencyAlarmServiceRunning: Boolean)
    fun setEmergencyAlarmServiceStatistics(statistics: String)
    fun setDeviceId(deviceId: String)
    fun setRootViewPagerItem(item: Int)

    // Plain lines with a tag.
    fun debug(tag: String, message: Any?) {
        if (isLoggable(LogLevel.DEBUG)) log(tag, message.toString())
    }
    fun d(tag: String, message: Any?) = debug(tag, message)
    fun trace(tag: String, message: Any?) = debug(tag, message)
    fun logDebug(tag: String, message: Any?) = debug(tag, message)
    fun info(tag: String, message: Any?) = logInfo(tag, message.toString())
    fun warn(tag: String, message: Any?) = warn(LogLevel.WARNING, message, tag)
    fun track(tag: String, message: Any?) = log(tag, message.toString())
    fun report(tag: String, message: Any?) = log(tag, message.toString())
    fun logError(tag: String, message: String) = logError(tag, message, null, tag)
    fun logMessage(message: Any?) = log("Logger", message.toString())

    // Categorised lines, sent at the category's severity.
    fun log(category: Enum<*>, context: Any?, throwable: Throwable?, tag: String) {
        val message = context.toString()
        when (category.name) {
            in DEBUG_NAMES -> if (category.name.startsWith("I") || isLoggable(LogLevel.DEBUG)) log(tag, message)
            in WARNING_NAMES -> logWarning(category.name, message, throwable, tag)
            else -> logError(category.name, message, throwable, tag)
        }
    }
    fun log(category: Enum<*>, context: Any?, tag: String) = log(category, context, null, tag)
    fun log(category: Enum<*>, context: Any?) = log(category, context, null, category.name)
    fun logAt(category: Enum<*>, context: Any?, tag: String) = log(category, context, null, tag)
    fun report(category: Enum<*>, context: Any?, tag: String) = log(category, context, null, tag)
    fun logEvent(category: Enum<*>, context: Any?, tag: String) = log(category, context, null, tag)
    fun error(category: Enum<*>, context: Any?, tag: String) = error(category, context, null, tag)
    fun error(category: Enum<*>, context: Any?, throwable: Throwable?, tag: String) =
        logError(category.name, context.toString(), throwable, tag)
    fun e(category: Enum<*>, context: Any?, throwable: Throwable?, tag: String) = error(category, context, throwable, tag)
    fun logError(category: Enum<*>, context: Any?, throwable: Throwable?, tag: String) =
        error(category, context, throwable, tag)
    fun logException(category: Enum<*>, context: Any?, throwable: Throwable?, tag: String) =
        error(category, context, throwable, tag)
    fun logThrowable(category: Enum<*>, context: Any?, exception: Throwable?, viewName: String) =
        error(category, context, exception, viewName)
    fun warn(category: Enum<*>, context: Any?, tag: String) = warn(category, context, null, tag)
    fun warn(category: Enum<*>, context: Any?, throwable: Throwable?, tag: String) =
        logWarning(category.name, context.toString(), throwable, tag)
    fun warning(category: Enum<*>, context: Any?, throwable: Throwable?, tag: String) = warn(category, context, throwable, tag)
    fun logWarning(category: Enum<*>, context: Any?, tag: String) = warn(category, context, null, tag)
    fun notify(category: Enum<*>, context: Any?) = error(category, context, null, category.name)

    // Analytics.
    fun log(event: Enum<*>) = logNoParamsEvent(event.name)
    fun logEvent(event: Enum<*>) = logNoParamsEvent(event.name)
    fun logEvent(event: AnalyticsEvent) = logNoParamsEvent(event.analyticsKey)
    fun event(event: Enum<*>) = logNoParamsEvent(event.name)
    fun track(event: Enum<*>) = logNoParamsEvent(event.name)
    fun trackEvent(event: Enum<*>) = logNoParamsEvent(event.name)
    fun trackEvent(event: Enum<*>, interactive: Boolean) = logMapType(event.name, interactive)
    fun trackWithDetails(event: Enum<*>, details: Any?) = logDevText(event.name, details.toString())
    fun count(metric: Enum<*>, value: Int) = logNumberOfContacts(metric.name, value)
    fun logCount(metric: Enum<*>, value: Int) = logNumberOfContacts(metric.name, value)
    fun trackScreen(screenName: String) = logScreen(screenName)
    fun trackPage(page: Int) = trackScreen("page $page")
    fun trackForeground(isAppInForeground: Boolean, tag: String) = logAppForeground(isAppInForeground, tag)

    // State.
    fun setLevel(level: LogLevel) { Companion.level = level }
    fun setLogLevel(level: LogLevel) = setLevel(level)
    fun isLoggable(level: LogLevel): Boolean = level.ordinal >= Companion.level.ordinal
    fun setFlag(flag: Enum<*>, value: Boolean) = logDevText(flag.name, value.toString())
    fun setVerbose(flag: Enum<*>, value: Boolean) = setFlag(flag, value)
    fun setDebugMode(isDebug: Boolean) = setDebugBuild(isDebug)
    fun setVerboseLogging(isVerbose: Boolean) = setLevel(if (isVerbose) LogLevel.DEBUG else LogLevel.INFO)
    fun setPremiumUser(isPremium: Boolean) = setPremium(isPremium)
    fun identify(user: MyUser) = setUser(user)

    /** Analytics takes its key from the app's configuration; an implementation may ignore this one. */
    fun setApiKey(apiKey: String) {}
}
