/*
 * Converts a monitor account entity into a user monitoring value, passing the token, username,
 * avatar, wrapped msisdn and server order positionally.
 */
package app.cache.repo.mapper

import app.model.MonitorAccount
import app.model2.MainPhone
import app.model2.UserMonitoring

class EntityMapper : DomainMapper<UserMonitoring, MonitorAccount> {

    override fun map(domain: MonitorAccount): UserMonitoring {
        return with(domain) {
            UserMonitoring(monitoringToken, username, avatar, MainPhone(msisdn), serverOrder)
        }
    }
}
