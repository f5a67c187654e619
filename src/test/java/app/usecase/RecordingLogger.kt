package app.usecase

import app.domain.Logger2
import app.model2.MyUser

/** A Logger2 for tests that records what reaches its primitives. */
open class RecordingLogger : Logger2 {
    val lines = mutableListOf<String>()
    override fun log(tag: String, message: String) { lines += "log $tag $message" }
    override fun logInfo(tag: String, message: String) { lines += "info $tag $message" }
    override fun logError(errorId: String, message: String, tag: String) = logError(errorId, message, null, tag)
    override fun logError(errorId: String, message: String, throwable: Throwable?, tag: String) { lines += "error $errorId $message $tag" }
    override fun logWarning(errorId: String, message: String, tag: String) = logWarning(errorId, message, null, tag)
    override fun logWarning(errorId: String, message: String, throwable: Throwable?, tag: String) { lines += "warning $errorId $message $tag" }
    override fun logAlarmStatistics(key: String, value: Int) {}
    override fun logDevText(key: String, text: String) {}
    override fun logMapType(key: String, isInteractive: Boolean) {}
    override fun logNumberOfContacts(key: String, value: Int) { lines += "count $key $value" }
    override fun logNumberOfMonitors(key: String, value: Int) {}
    override fun logNoParamsEvent(noParamsEvent: String) { lines += "event $noParamsEvent" }
    override fun logAppForeground(isAppInForeground: Boolean, tag: String) {}
    override fun logDialog(dialogName: String, isBeingOpened: Boolean) {}
    override fun logScreen(screenName: String) {}
    override fun setGitCommit(gitCommitHash: String) {}
    override fun setHardware(hardwareName: String) {}
    override fun setUseCameraX(isUseCameraX: String) {}
    override fun setPremium(isPremium: Boolean) {}
    override fun setSplashCounter(splashCounter: Int) {}
    override fun setUser(user: MyUser) {}
    override fun setDebugBuild(isDevelopmentBuild: Boolean) {}
    override fun setEmergencyAlarmServiceRunning(isEmergencyAlarmServiceRunning: Boolean) {}
    override fun setEmergencyAlarmServiceStatistics(statistics: String) {}
    override fun setDeviceId(deviceId: String) {}
    override fun setRootViewPagerItem(item: Int) {}
}
