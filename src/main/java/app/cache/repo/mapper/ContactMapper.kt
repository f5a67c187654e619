/*
 * Converts a user profile entity into a server contact value, wrapping the raw fields in typed
 * holders.
 */
package app.cache.repo.mapper

import app.model.UserProfile
import app.model2.MainPhone
import app.model2.MsisdnAccount
import app.model2.MsisdnSubscriber
import app.model2.ServerContact
import app.model2.ShortContactLabel
import app.model2.ShortContactName

class ContactMapper : DomainMapper<ServerContact, UserProfile> {

    override fun map(domain: UserProfile): ServerContact {
        return with(domain) {
            // Name and label pass through createShort; the secondary and other phones become
            // account and subscriber types only when non-null and stay null otherwise.
            ServerContact(id, userId, ShortContactName.createShort(name), ShortContactLabel.createShort(label), email,
                MainPhone(mainPhone), secondaryPhone?.let(::MsisdnAccount), otherPhone?.let(::MsisdnSubscriber),
                hasAppInstalled, isMonitor, monitoringCount)
        }
    }
}
