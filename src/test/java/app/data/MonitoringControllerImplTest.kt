package app.data

import android.app.Application
import app.model2.Destination
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.storage.LocalDataStore
import com.evtadex.domain.exception.SisterException
import e.a.c.errors.ErrorType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The owner's side of a monitoring and an alert against the backend stand-in: create, stop with the
 * password (a wrong one is refused), start an alert and stop it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonitoringControllerImplTest {

    private var host: ControllerHost? = null

    /** A signed-up owner whose password is "secret1". */
    private fun controller(): Pair<MonitoringControllerImpl, LocalDataStore> {
        val host = ControllerHost().also { this.host = it }
        host.userController.setUser(host.userController.signUp("ana@mail.example", "secret1", "912345678", "Ana", "CL", "").value())
        return MonitoringControllerImpl(host.client, host.preferences) to host.preferences
    }

    @After
    fun stopBackend() {
        host?.backend?.stop()
    }

    private fun Result<*>.errorType(): ErrorType = ((this as ErrorResult).exception as SisterException).code

    @Test
    fun aMonitoringStopsOnlyWithTheOwnersPassword() {
        val (controller, preferences) = controller()
        val created = controller.createMonitoring(emptyList(), 30, Destination("Home", 40.4, -3.7)).value()
        assertEquals(created.idValue, controller.currentMonitoring.value().idValue)

        assertEquals(ErrorType.STOP_MONITORING_BAD_PASSWORD, controller.stopMonitoring("wrong").errorType())
        assertEquals(created.idValue, controller.currentMonitoring.value().idValue)

        assertEquals(created.idValue, controller.stopMonitoring("secret1").value().value)
        assertNull((controller.currentMonitoring as SuccessResult<*>).value)
        assertNull(preferences.monitoringObject)
    }

    @Test
    fun anAlertStartsWithoutALocationAndStopsWithThePassword() {
        val (controller, _) = controller()
        val alert = controller.startEmergency(null).value()
        assertTrue(alert.isActive)
        assertTrue(controller.startEmergency(null) is ErrorResult)

        assertEquals(ErrorType.BAD_PASSWORD_SERVER_CHECK, controller.stopAlert("wrong").errorType())
        assertTrue(controller.stopAlert("secret1").value())
        // Stopped: a new alert can start.
        assertFalse(controller.startEmergency(null).value().id == alert.id)
    }
}
