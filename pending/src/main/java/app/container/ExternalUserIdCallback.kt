package app.container

import com.evtadex.sister.SisterApplication
import e.g.u1
import org.json.JSONObject

object ExternalUserIdCallback : u1.m {
    override fun a(results: JSONObject) {
        u1.a(u1.j.VERBOSE, "Set external user id done with results: $results", null)
        // A channel line is logged only when its object has a success flag. A missing channel is
        // skipped, not thrown on.
        if (results.has("push") && results.getJSONObject("push").has("success")) {
            val pushSuccess = results.getJSONObject("push").getBoolean("success")
            u1.a(u1.j.VERBOSE, "Set external user id for push status: $pushSuccess", null)
            SisterApplication.tracker.log("SisterApplication", "One signal external user id for push status $pushSuccess")
        }
        if (results.has("email") && results.getJSONObject("email").has("success")) {
            val emailSuccess = results.getJSONObject("email").getBoolean("success")
            u1.a(u1.j.VERBOSE, "Sets external user id for email status: $emailSuccess", null)
            SisterApplication.tracker.log("SisterApplication", "One signal external user id for email status $emailSuccess")
        }
        // The full results are logged whatever the per-channel outcome.
        SisterApplication.tracker.log("SisterApplication", "One signal user id done with results $results")
    }
}
