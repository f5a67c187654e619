package app.auth.keystore

import android.Manifest
import android.os.Looper
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.StartRun
import com.evtadex.sister.batteryAt
import com.evtadex.sister.logIn
import com.evtadex.sister.moveTo
import com.evtadex.sister.skipTutorial
import com.evtadex.sister.waitFor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.time.Duration

/**
 * signed out of Firebase, the store refuses each realtime publish of the running trip; after more
 * than 20 refusals the Firebase password the log-in kept encrypted under the key store is decrypted,
 * the app signs in to Firebase again with it and the next publish goes through.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class LoginRecoveryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun repeatedWriteFailuresSignInAgainWithStoredPassword() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        batteryAt(app, 80)
        val token = run.signUp("ana@example.com", "1234", "2025550123", "US").getString("token")
        val input = JSONObject().put("duration", 30).put("contacts", JSONArray())
        val trip = run.call("monitorings:CreateMonitoring", JSONObject().put("input", input), token)
            .getJSONObject("createMonitoring").getJSONObject("monitoring").getString("token")
        run.logIn("2025550123", "1234")
        skipTutorial(run.follow())
        val published = { (FirebaseFirestore.getInstance().document("realtime/$trip").get().result.get("location") as? Map<*, *>)?.get("latitude") }
        fix(40.0)
        assertTrue(waitFor { published() == 40.0 })

        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        var fixes = 0
        assertTrue(run.idleUntil { fix(40.0 + ++fixes / 1000.0); auth.currentUser != null })
        assertTrue("signed in again after $fixes fixes", fixes > 20)
        // The next fixes go through (one refused before the sign-in may still land after the first of them).
        assertTrue(run.idleUntil { fix(41.0); published() == 41.0 })
    }

    /** A GPS fix 5 s after the last (the app's update interval); the map publishes it with the running trip. */
    private fun fix(latitude: Double) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        moveTo(app, latitude, -3.0)
    }
}
