package app.extensions

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The JSON shapes the parsers read (see /work/tools/SHAPES.md). */
class JsonExtensionsTest {

    @Test
    fun parsesMonitoringWithSecondsAndLatitudeFirst() {
        val json = JSONObject(
            "{\"id\":\"m1\",\"token\":\"QUJDRA==\",\"duration\":30,\"started\":1000,\"created\":900," +
                "\"isAlert\":false,\"temporalSharingUrl\":null," +
                "\"destination\":{\"address\":\"Main 1\",\"location\":{\"type\":\"Point\",\"coordinates\":[-33.4,-70.6]}}," +
                "\"contacts\":[{\"id\":\"c1\",\"userId\":\"u1\"},{\"id\":\"c2\",\"userId\":null}]}"
        )
        val monitoring = json.parseMonitoring()
        assertEquals(1_000_000L, monitoring.startedAt)
        assertEquals(1_000_000L + 30 * 60000L, monitoring.endTime)
        assertEquals(-33.4, monitoring.destination!!.latitude, 0.0)
        assertEquals(-70.6, monitoring.destination!!.longitude, 0.0)
        assertEquals("c2", monitoring.contactIds[1].contactId)
        assertNull(monitoring.contactIds[1].userId)
        assertNull(monitoring.temporalSharingUrl)
    }

    @Test
    fun parsesAlertAndKeyPoint() {
        val alert = JSONObject("{\"id\":\"a1\",\"started\":5,\"stopped\":null,\"isActive\":true,\"token\":\"t\",\"monitoringId\":\"m1\"}")
            .parseEmergencyAlert()
        assertEquals(5000L, alert.started)
        assertNull(alert.stopped)
        val point = JSONObject("{\"latitude\":1.5,\"longitude\":2.5,\"hasAlerts\":true}").parseNearbyKeyPoint()!!
        assertEquals(true, point.hasAlerts)
        assertNull(JSONObject("{\"longitude\":2.5}").parseNearbyKeyPoint())
    }
}
