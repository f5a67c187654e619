/*
 * Handles OneSignal's reply after the external user id is set. The reply is a JSON object that may
 * hold "push" and "email" objects, each with a boolean "success". For each channel that has one,
 * the result is logged verbosely to OneSignal and to the app tracker. The full results are always
 * logged to the tracker at the end.
 */
package app.container

import com.evtadex.sister.SisterApplication
import com.onesignal.OneSignal
import org.json.JSONObject

object ExternalUserIdCallback : OneSignal.OSExternalUserIdUpdateCompletionHandler {
    override fun onComplete(results: JSONObject) {
        OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id done with results: $results")
        // Both "push" and its "success" key must be present; getBoolean then throws JSONException
        // if "success" is not a boolean.
        if (results.has("push") && results.getJSONObject("push").has("success")) {
            val pushSuccess = results.getJSONObject("push").getBoolean("success")
            OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Set external user id for push status: $pushSuccess")
            SisterApplication.tracker.log("SisterApplication", "One signal external user id for push status $pushSuccess")
        }
        if (results.has("email") && results.getJSONObject("email").has("success")) {
            val emailSuccess = results.getJSONObject("email").getBoolean("success")
            OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "Sets external user id for email status: $emailSuccess")
            SisterApplication.tracker.log("SisterApplication", "One signal external user id for email status $emailSuccess")
        }
        SisterApplication.tracker.log("SisterApplication", "One signal user id done with results $results")
    }
}
