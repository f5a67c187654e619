package app.domain

import app.usecase.RecordingLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** Each call form reaches the crash and analytics reports at its category's severity. */
class Logger2Test {

    @After
    fun resetLevel() = RecordingLogger().setLevel(Logger2.LogLevel.DEBUG)

    @Test
    fun categoriesGoOutAtTheirSeverity() {
        val logger = RecordingLogger()
        logger.log(Logger2.LogLevel.ERROR, "boom", RuntimeException(), "Tag")
        logger.log(Logger2.LogLevel.WARNING, "careful", "Tag")
        logger.log(Logger2.LogLevel.ROUTING, "no map", "Tag")
        logger.log(Logger2.LogLevel.D, "detail", "Tag")
        assertEquals(listOf("error ERROR boom Tag", "warning WARNING careful Tag", "error ROUTING no map Tag", "log Tag detail"), logger.lines)
    }

    @Test
    fun eventsAndCountsGoToAnalytics() {
        val logger = RecordingLogger()
        logger.log(Logger2.LogLevel.BUY_PREMIUM)
        logger.logEvent(Logger2.Event.REDEEM_POINTS_CLICKED)
        logger.logCount(Logger2.WIDGET_MONITORING_START_CONTACTS_SELECTED_COUNT, 3)
        assertEquals(listOf("event BUY_PREMIUM", "event REDEEM_POINTS_CLICKED", "count WIDGET_MONITORING_START_CONTACTS_SELECTED_COUNT 3"), logger.lines)
    }

    @Test
    fun debugLinesStopBelowTheSetLevel() {
        val logger = RecordingLogger()
        logger.debug("Tag", "first")
        logger.setLevel(Logger2.LogLevel.INFO)
        logger.debug("Tag", "second")
        logger.info("Tag", "third")
        assertEquals(listOf("log Tag first", "info Tag third"), logger.lines)
    }
}
