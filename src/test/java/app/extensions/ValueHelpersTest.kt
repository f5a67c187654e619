package app.extensions

import app.model2.MonitoringContactIds
import common.util.toSimpleString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Rules that the duration gauge, the stored monitoring and the contact search rest on. */
class ValueHelpersTest {

    @Test
    fun squaredDistanceIsTheSumOfSquaredOffsets() {
        assertEquals(25f, squaredDistance(1f, 2f, 4f, 6f), 0f)
        assertEquals(0f, squaredDistance(3f, 3f, 3f, 3f), 0f)
    }

    @Test
    fun storedMonitoringContactsReadBackWithOrWithoutUser() {
        assertEquals(MonitoringContactIds("c1", "u1"), "c1\u00f8u1".parseEncodedPair())
        val withoutUser = "c2\u00f8".parseEncodedPair()!!
        assertEquals("c2", withoutUser.contactId)
        assertNull(withoutUser.userId)
        assertNull("no-separator".parseEncodedPair())
    }

    @Test
    fun searchKeyIgnoresCaseAccentsAndOuterSpaces() {
        assertEquals("lucia", " Lucía ".toSimpleString())
        assertEquals("tomas demo", "TOMÁS Demo".toSimpleString())
    }
}
