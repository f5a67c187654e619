/*
 * Combines a stored user monitoring with optional Firebase data and realtime info and exposes them
 * as monitoring details.
 */
package app.cache.model

import app.model2.MainPhone
import app.model2.RealtimeInfo
import app.model2.UserMonitoring
import app.model2.MonitoringDetails as UserMonitoringDetails
import e.a.c.s.monitoring.UserMonitoringFirebaseData

data class TrackedUserMonitoring(
  private val monitoring: UserMonitoring,
  val firebase: UserMonitoringFirebaseData?,
  val realtimeInfo: RealtimeInfo?
) : UserMonitoringDetails {

  override val msisdn: MainPhone
    get() = monitoring.msisdn

  /**
   * A Firebase owner value wins when present; with no Firebase data or a null owner field, the
   * stored value is used.
   */
  override val avatar: String?
    get() = firebase?.ownerAvatar ?: monitoring.avatar

  override val username: String
    get() = firebase?.ownerUsername ?: monitoring.username

  override val token: String
    get() = monitoring.token
}
