package app.repository

import app.model2.ServerContact

/**
 * Stores server contacts in bulk or singly and reports how many exist.
 */
interface ServerContactsRepository : RepositoryCallback {
    fun count(): Int

    fun saveContacts(contacts: List<ServerContact>)

    fun addContact(contact: ServerContact)

    /** The stored contacts changed (monitor flags, a logout): the list is read again. */
    fun clearContacts()
}
