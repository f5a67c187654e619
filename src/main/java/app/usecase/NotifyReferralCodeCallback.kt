/*
 * Sends the referral code from the install referrer to the server once, and records whether
 * another attempt is still needed. Each branch ends by calling the callback once with Unit.
 * notifyPending is cleared after a success, after a NOTIFY_REFERRAL_ERROR and when nothing useful
 * was found. It stays set on other failures, when the referrer url is missing or empty, and on a
 * forced run, so those cases get retried.
 */
package app.usecase

import app.domain.Logger2 as Logger
import e.a.c.errors.ErrorType
import app.model2.ReferralCode
import app.model2.UserId
import app.result.ErrorResult
import app.result.SuccessResult
import com.evtadex.domain.exception.SisterException
import java.net.URLDecoder
import java.util.Locale

internal class NotifyReferralCodeCallback(private val task: NotifyReferralCodeUseCase,
                                          private val forceNotify: Boolean) : (((Unit) -> Unit) -> Unit ) {

    override fun invoke(taskCallback: (Unit) -> Unit) {
        // Work is skipped only when no notification is pending and none is forced.
        if (!task.userController.notifyPending && !forceNotify) {
            task.logMessage("Installation referral code notification not required, not doing more work")
            taskCallback.invoke(Unit)
        } else {
            val urlData = task.appController.referrer
            if (urlData != null && !urlData.url.isNullOrEmpty()) {
                val url = urlData.url
                val parameters = mutableMapOf<String, String>()
                // The referrer is split on '&' and each piece on its first '='. For example,
                // "utm_source=referralsister&utm_content=AB%20C" gives utm_source=referralsister
                // and utm_content="AB C".
                for (parameter in url.split("&")) {
                    val equalSign = parameter.indexOf("=")
                    // A piece with no '=' is only logged, and a repeated key keeps its last value.
                    if (equalSign >= 0) {
                        val key = URLDecoder.decode(parameter.substring(0, equalSign), "UTF-8")
                        val value = URLDecoder.decode(parameter.substring(equalSign + 1), "UTF-8")
                        parameters[key] = value
                    } else {
                        task.tracker.warn(Logger.LogLevel.REFERRAL, "Query parameter '$parameter' didn't have an equal sign!", "NotifyInstallationReferralCodeIfNeededUseCase")
                    }
                }
                // The source is uppercased so that "referralsister" matches "REFERRALSISTER"
                // below.
                val source = parameters["utm_source"]?.uppercase(Locale.getDefault())
                val tracking = parameters["utm_content"]
                // A forced run only logs the raw and parsed data and notifies nothing.
                // notifyPending is left as it was.
                if (forceNotify) {
                    task.logMessage("Got installationReferrerUrl ${urlData.url}, data $urlData")
                    task.logMessage("parsed parameters $parameters")
                    taskCallback.invoke(Unit)
                }
                else if (source == "REFERRALSISTER" && tracking != null && tracking.length > 0) {
                    val referralCodeResult = task.userController.notifyReferral(tracking)
                    when (referralCodeResult) {
                        is SuccessResult -> {
                            task.logMessage(ReferralCode.format(tracking) + " successfully notified")
                            task.userController.notifyPending = false
                            taskCallback.invoke(Unit)
                        }
                        is ErrorResult -> {
                            val error = referralCodeResult.exception
                            // This error type is treated as final, so it is reported and
                            // notifyPending is cleared. Any other failure is only warned about and
                            // stays pending.
                            if (error is SisterException && error.code == ErrorType.NOTIFY_REFERRAL_ERROR) {
                                val message = "${task.userController.getUser().id?.let { UserId.of(it) }} tried ${ReferralCode.format(tracking)} but got '${error.message}'"
                                task.tracker.error(Logger.LogLevel.REFERRAL, "Failure notifying NOT retrying later => $message", "NotifyInstallationReferralCodeIfNeededUseCase")
                                task.tracker.notify(Logger.LogLevel.REFERRAL_FAILURE, message)
                                task.userController.notifyPending = false
                            } else {
                                task.tracker.warn(Logger.LogLevel.REFERRAL, "Failure notifying ${ReferralCode.format(tracking)}, retrying later", "NotifyInstallationReferralCodeIfNeededUseCase")
                            }
                            taskCallback.invoke(Unit)
                        }
                    }
                } else {
                    // Parameters without a matching referral also clear notifyPending, so the same
                    // referrer is not checked again.
                    task.logMessage("Got parameters $parameters but found nothing of interest")
                    task.userController.notifyPending = false
                    taskCallback.invoke(Unit)
                }
            } else {
                // A missing or empty referrer url leaves notifyPending unchanged.
                taskCallback.invoke(Unit)
            }
        }
    }

}
