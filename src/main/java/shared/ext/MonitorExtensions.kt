package shared.ext

import e.a.c.util.Monitor

/** Resets the monitoring widget's stored state (inactive, no contacts) and has it redrawn. */
fun Monitor.clearCachedBoolean() = resetMonitoringWidget()

/** Same as [Monitor.clearCachedBoolean], called with the monitor as argument. */
@JvmName("clearCachedBooleanOf")
fun clearCachedBoolean(monitor: Monitor) = monitor.clearCachedBoolean()
