/*
 * Immutable value describing one viewer of a monitoring session: uuid, os, browser, device, an
 * active flag and two Long times. Equality and hashing compare the uuid through
 * MonitoringUuid.fromValue rather than as a raw string, so two uuid strings count as equal
 * whenever fromValue maps them to equal results. toString prints the uuid through
 * MonitoringUuid.formatValue.
 */
package e.a.c.s.monitoring

import app.model2.MonitoringUuid
import app.model2.Value

class MonitoringViewer(
    val uuid: String?, 
    val os: String?, 
    val browser: String?, 
    val device: String?, 
    val isActive: Boolean, 
    val lastSeen: Long, 
    val startedTime: Long
) : Value {
    override fun toString(): String {
        return "MonitoringViewer(" +
            "uuid=${MonitoringUuid.formatValue(uuid)}, " +
            "os=$os, " +
            "browser=$browser, " +
            "device=$device, " +
            "isActive=$isActive, " +
            "lastSeen=$lastSeen, " +
            "startedTime=$startedTime)"
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonitoringViewer) return false
        // The uuid is compared after conversion; hashCode converts it the same way, so the two
        // methods must change together or equal viewers could hash differently.
        if (MonitoringUuid.fromValue(uuid) != MonitoringUuid.fromValue(other.uuid)) return false
        if (os != other.os) return false
        if (browser != other.browser) return false
        if (device != other.device) return false
        if (isActive != other.isActive) return false
        if (lastSeen != other.lastSeen) return false
        return startedTime == other.startedTime
    }
    override fun hashCode(): Int {
        // A null result from fromValue contributes 0. Each later field is folded in as output * 31
        // + hash, and Int overflow wraps silently.
        var output = MonitoringUuid.fromValue(uuid)?.hashCode() ?: 0
        output = (output * 31) + (os?.hashCode() ?: 0)
        output = (output * 31) + (browser?.hashCode() ?: 0)
        output = (output * 31) + (device?.hashCode() ?: 0)
        output = (output * 31) + (if (isActive) 1 else 0)
        output = (output * 31) + lastSeen.hashCode()
        output = (output * 31) + startedTime.hashCode()
        return output
    }
}
