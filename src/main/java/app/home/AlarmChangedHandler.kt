/*
 * Answers every emergency alarm change by having the owner refresh monitoring, and ignores the
 * event's contents.
 */
package app.home

import com.evtadex.domain.EmergencyAlarmChangedEvent

class AlarmChangedHandler(
    private val owner: HomePresenter
) : (EmergencyAlarmChangedEvent) -> Unit {
    override fun invoke(event: EmergencyAlarmChangedEvent) {
        owner.refreshMonitoring()
    }
}
