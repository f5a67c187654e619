/*
 * Refreshes the home presenter's monitoring after the deterrence alarm is silenced; the event data
 * is unused.
 */
package app.home

import com.evtadex.domain.DidSilenceDeterrenceAlarmEvent

class SilenceAlarmHandler(val presenter: HomePresenter) : (DidSilenceDeterrenceAlarmEvent) -> Unit {
  override fun invoke(event: DidSilenceDeterrenceAlarmEvent) {
    presenter.refreshMonitoring()
  }
}
