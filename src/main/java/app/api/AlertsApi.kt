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

    fun isAlertEnabled(type: Int) : Boolean

    fun getMainPhones(phoneNumbers : List<MainPhone>): Result<List<MainPhone>>
    fun getContact(id : String): Throwing<ServerContact>
    fun getContacts(size: Boolean): Throwing<List<ServerContact>>

    fun findContacts(deviceContacts: List<DeviceContact>) : Result<List<ServerContact>>

    fun saveContact(contact: ServerContact): Throwing<ServerContact>
    fun updateContacts(contact: List<ServerContact>): Throwing<List<ServerContact>>

    fun removeContact(id: String): Result<Unit>
    /**
     * Throwing<Unit>: success has no payload, and errors are not in the return type.
     */
    fun clearContacts(): Throwing<Unit>

    fun loadContacts(): Result<List<ServerContact>>

    /**
     * The three leading Strings can be swapped without a compiler error, so prefer named
     * arguments.
     */
    fun createContact(
        name : String,
        lastName: String?,
        mainPhone : String?,
        subscriber: MsisdnAccount?,
        msisdnSubscriber: MsisdnSubscriber?
    ): Result<ServerContact>

    /**
     * countIds returns Result while countServerIds returns Throwing; only the first carries an
     * error branch.
     */
    fun countIds(ids: List<ServerContactId>): Result<Int>
    fun countServerIds(serverIds : List<ServerContactId>): Throwing<Int>
    fun saveContactIds(list : List<MonitoringContactIds>): Throwing<Unit>
    fun removeContactIds(list : List<MonitoringContactIds>?): Throwing<Unit>
}
