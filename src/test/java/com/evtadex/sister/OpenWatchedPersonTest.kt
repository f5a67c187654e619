package com.evtadex.sister

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.time.Duration

/**
 * with two people watched, opening one of them from outside puts the map and the watched people's card on
 * them: a link that opens the app, and an "alert started" notification tapped while the map runs.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class OpenWatchedPersonTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)
    private val nora = LatLng(41.0, 2.0)
    private val pia = LatLng(40.0, -3.0)

    @After
    fun tearDown() = run.stop()

    @Test
    fun openedPersonIsFocusedOnTheMapAndTheCard() {
        val (noraToken, piaToken) = watchNoraAndPia()
        // Pia's link opens the app on her, though she is listed second.
        val controller = Robolectric.buildActivity(SisterActivity::class.java, SisterActivity.createMonitoringIntent(app, piaToken)).setup()
        assertTrue(focusedOn(controller.get(), "pia", pia))
        // On the running map, a tap on Nora's "alert started" notification moves map and card to her.
        deliverPush(mapOf("type" to "alert:started", "message" to "Nora started an alert", "token" to noraToken))
        val notice = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .single { it.extras.getCharSequence("android.text") == "Nora started an alert" }
        controller.pause().newIntent(shadowOf(notice.contentIntent).savedIntent).resume()
        assertTrue(focusedOn(controller.get(), "nora", nora))
    }

    /** Nora then Pia share a trip with Ugo, who is logged in on this phone; returns their trip tokens. */
    private fun watchNoraAndPia(): List<String> {
        val firestore = FirebaseFirestore.getInstance()
        val tokens = listOf("nora" to "600000026", "pia" to "600000028").map { (name, phone) -> run.shareTripWith(name, phone, "600000027") }
        tokens.zip(listOf(nora, pia)).forEach { (token, at) ->
            firestore.collection("realtime").document(token).set(mapOf("location" to mapOf("latitude" to at.latitude, "longitude" to at.longitude)))
        }
        run.logInNewAccount("ugo@example.com", "secret123", "600000027", "ES")
        run.store.setTutorialSeen(true)
        return tokens
    }

    /** Runs frames until the map is centred on [at] and the watched people's card names [name]. */
    private fun focusedOn(activity: Activity, name: String, at: LatLng): Boolean {
        var map: GoogleMap? = null
        return waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (map == null) (findFragment(activity, "SupportMapFragment") as? SupportMapFragment)?.getMapAsync { map = it }
            val card = findFragment(activity, "HomeUserMonitoringsSomeView")?.view?.findViewById<TextView>(R.id.tvName)
            map?.cameraPosition?.target == at && card?.text?.toString() == name
        }
    }
}
