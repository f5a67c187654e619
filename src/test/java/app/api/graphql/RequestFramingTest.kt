package app.api.graphql

import com.evtadex.domain.exception.SisterException
import e.a.c.errors.ErrorType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test

/**
 * The GraphQL variables text: queries send flat members, mutations wrap them under "input", and
 * the per-operation error codes map to their results.
 */
class RequestFramingTest {

    @Test
    fun queryVariablesAreFlat() {
        val request = CheckEmailRequest("a@b.example")
        assertEquals("users:CheckEmail", request.endpoint)
        assertEquals("\"email\":\"a@b.example\"", request.httpMethod)
        assertEquals(false, request.isSecure)
        assertEquals("", GetMonitoringQuery().httpMethod)
    }

    @Test
    fun mutationVariablesAreWrappedInInput() {
        assertEquals("\"input\":{\"password\":\"pw\"}", StopMonitoringOperation("pw").httpMethod)
        assertEquals("\"input\":{}", StopMonitoringOperation(null).httpMethod)
        assertEquals(true, StopMonitoringOperation(null).isSecure)
        assertEquals("monitorings:StopMonitoring", StopMonitoringOperation(null).endpoint)
    }

    @Test
    fun errorCodesMapToResults() {
        val stopped = JSONObject("{\"errors\":[{\"type\":\"ValidationError\",\"code\":\"alreadyStopped\",\"message\":\"x\"}]}")
        assertNull(StopMonitoringOperation(null).parseResponse(stopped))
        val badPassword = JSONObject("{\"errors\":[{\"type\":\"ValidationError\",\"code\":\"invalidPassword\",\"message\":\"bad\"}]}")
        try {
            StopMonitoringOperation("x").parseResponse(badPassword)
            fail()
        } catch (e: SisterException) {
            assertEquals(ErrorType.STOP_MONITORING_BAD_PASSWORD, e.code)
        }
        val ok = JSONObject("{\"data\":{\"stopMonitoring\":{\"monitoring\":{\"id\":\"m1\"}}}}")
        assertEquals("m1", StopMonitoringOperation(null).parseResponse(ok)!!.value)
        try {
            StopMonitoringOperation(null).parseResponse(JSONObject("{\"errors\":[{\"message\":\"boom\"}]}"))
            fail()
        } catch (e: Exception) {
            assertEquals("boom\n", e.message)
        }
    }
}
