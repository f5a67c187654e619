/*
 * Contract for server contact storage: subclasses get the database's contact mapper, observe all
 * contacts or one, save contact id sets and remove contacts, with each result wrapped in Throwing.
 */
package app.cache.repo

import app.cache.repo.mapper.ContactMapper
import app.model2.MonitoringContactIds
import app.model2.ServerContact
import app.result.Throwing
import com.evtadex.data.helper.SisterRoomDatabase

abstract class ServerContactRepository(
  sisterRoomDatabase: SisterRoomDatabase
) {

  @JvmField
  internal val serverContactMapper: ContactMapper = sisterRoomDatabase.contactMapper

  abstract fun observeContacts(ignoreRefresh: Boolean): Throwing<List<ServerContact>>

  abstract fun observeContact(contactId: String): Throwing<ServerContact>

  /**
   * The id list may be null; the meaning of null is left to implementations.
   */
  abstract fun removeContacts(
    contactIds: List<String>?
  ): Throwing<Unit>

  abstract fun saveContacts(
    contacts: List<MonitoringContactIds>
  ): Throwing<Unit>
}
