/*
 * Converts a device entity into a user monitoring uuid, carrying over its id, uuid and update
 * time.
 */
package app.cache.repo.mapper

import app.model.Device
import app.model2.UserMonitoringUuid

class UserMonitoringUuidMapper : DomainMapper<UserMonitoringUuid, Device> {

    override fun map(domain: Device): UserMonitoringUuid {
        return with(domain) {
            UserMonitoringUuid(id, uuid, updatedAt)
        }
    }
}
