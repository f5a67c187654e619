/*
 * Declares contact operations: turning device contacts into server contacts, fetching, saving,
 * updating and deleting them, requesting a contact call, and setting monitoring counts and flags.
 * Two wrappers are mixed here. Result may be an ErrorResult, while Throwing only wraps a value, so
 * calls that return Throwing give the caller no error value to check.
 */
package app.api

import app.model2.DeviceContact
import app.model2.MainPhone
import app.model2.MonitoringContactIds
import app.model2.MsisdnAccount
import app.model2.MsisdnSubscriber
import app.model2.ServerContact
import app.model2.ServerContactId
import app.result.Result
import app.result.Throwing

interface AlertsApi {

    /**
     * Returns a plain Boolean, with no Result or Throwing wrapper.
     */
    fun restoreServerContacts(type: Int) : Boolean

    fun getMainPhones(phoneNumbers : List<MainPhone>): Result<List<MainPhone>>
    fun getContact(id : String): Throwing<ServerContact>
    fun getContacts(size: Boolean): Throwing<List<ServerContact>>

    fun createContacts(deviceContacts: List<DeviceContact>) : Result<List<ServerContact>>

    fun saveContact(contact: ServerContact): Throwing<ServerContact>
    fun updateContacts(contact: List<ServerContact>): Throwing<List<ServerContact>>

    fun requestContactCall(contactId: String): Result<Unit>
    fun clearContacts(): Throwing<Unit>

    fun loadContacts(): Result<List<ServerContact>>

    /**
     * Only name is required; the last name, main phone and both subscriber values may be null.
     */
    fun updateContact(
        name : String,
        lastName: String?,
        mainPhone : String?,
        subscriber: MsisdnAccount?,
        msisdnSubscriber: MsisdnSubscriber?
    ): Result<ServerContact>

    /**
     * deleteContacts returns Result while deleteLocalContacts returns Throwing; only the first carries an
     * error branch.
     */
    fun deleteContacts(ids: List<ServerContactId>): Result<Int>
    fun deleteLocalContacts(serverIds : List<ServerContactId>): Throwing<Int>
    fun incrementMonitoringCounts(list : List<MonitoringContactIds>): Throwing<Unit>
    /**
     * Unlike incrementMonitoringCounts, this accepts a null list.
     */
    fun setMonitorFlags(list : List<MonitoringContactIds>?): Throwing<Unit>
}
