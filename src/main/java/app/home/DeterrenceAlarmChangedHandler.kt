/*
 * Refreshes the home presenter's monitoring whenever a deterrence-alarm-changed event arrives; the
 * event's contents are ignored.
 */
package app.home

import com.evtadex.domain.DeterrenceAlarmChangedEvent

class DeterrenceAlarmChangedHandler(
  val presenter: HomePresenter
) : (DeterrenceAlarmChangedEvent) -> Unit {
  override fun invoke(event: DeterrenceAlarmChangedEvent) {
    presenter.refreshMonitoring()
  }
}
