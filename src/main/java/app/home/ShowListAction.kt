/*
 * Refreshes HomePresenter's home state. A non-empty monitoringList sets cardStatus to EmptyTag and
 * sends wake-ups; an empty one sets DefaultComponent and cancels them. Polling always restarts,
 * and the map markers come from the passed items.
 */
package app.home

import app.cache.model.TrackedUserMonitoring

internal class ShowListAction(private val owner: HomePresenter, private val items: List<TrackedUserMonitoring>) : () -> Unit {

    override fun invoke() {
        if (owner.monitoringList.isNotEmpty()) {
            owner.cardStatus.value = EmptyTag()
        } else {
            owner.cardStatus.value = DefaultComponent()
        }
        owner.startMonitoringPolling()
        if (owner.monitoringList.isEmpty()) {
            owner.cancelWakeUps()
        } else {
            owner.sendWakeUps()
        }
        owner.updateMapMarkers(items)
    }

}
