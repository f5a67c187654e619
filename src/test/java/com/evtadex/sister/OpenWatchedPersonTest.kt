package com.evtadex.sister

import android.app.NotificationManager
import android.content.Context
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

/** C16: a tap on the "alert started" notification of someone I watch opens the map centred on them. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class OpenWatchedPersonTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun alertNotificationOpensTheMapOnThatPerson() {
        val token = run.shareTripWith("nora", "600000026", "600000027")
        FirebaseFirestore.getInstance().collection("realtime").document(token)
            .set(mapOf("location" to mapOf("latitude" to 41.0, "longitude" to 2.0)))
        run.logInNewAccount("ugo@example.com", "secret123", "600000027", "ES")
        skipTutorial(run.start(quietMillis = 2000))
        deliverPush(mapOf("type" to "alert:started", "message" to "Nora started an alert", "token" to token))
        val notice = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .single { it.extras.getCharSequence("android.text") == "Nora started an alert" }
        val opened = Robolectric.buildActivity(SisterActivity::class.java, shadowOf(notice.contentIntent).savedIntent).setup().get()
        var map: GoogleMap? = null
        (findFragment(opened, "SupportMapFragment") as SupportMapFragment).getMapAsync { map = it }
        assertTrue(waitFor { map?.cameraPosition?.target == LatLng(41.0, 2.0) })
    }
}
