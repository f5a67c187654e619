package com.evtadex.sister

import android.Manifest
import app.container.DependencyContainer
import app.result.SuccessResult
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/** on the map my running trip is reloaded from the server and this phone's status is published under it. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class MonitoringRefreshTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun runningTripIsReloadedAndDeviceStatusPublished() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        batteryAt(app, 80)
        run.logInNewAccount("rosa@example.com", "secret123", "600000025", "ES")
        val trip = (DependencyContainer.monitoringController.createTimedMonitoring(emptyList(), 30, null, null) as SuccessResult).value
        run.store.setMonitoringObject(null)
        skipTutorial(run.start(quietMillis = 2000))
        moveTo(app, 40.4168, -3.7038)
        assertEquals(trip.token, run.store.monitoringObject?.token)
        val published = FirebaseFirestore.getInstance().collection("realtime").document(trip.token)
        assertTrue(waitFor { published.get().result.exists() })
        assertEquals(80, ((published.get().result.get("deviceStatus") as Map<*, *>)["battery"] as Map<*, *>)["capacity"])
    }
}
