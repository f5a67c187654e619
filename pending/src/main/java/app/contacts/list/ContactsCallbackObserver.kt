package app.contacts.list

import app.cache.model.OnlineStatusContact
import x.r.u

/**
 * Observer that passes each list of online server contacts to [callback].
 */
class ContactsCallbackObserver(private val callback: (List<OnlineStatusContact>) -> Unit) : u<List<OnlineStatusContact>> {
    /**
     * Forwards each list unchanged to callback, on the calling thread.
     */
    override fun L1(onlineServerContacts: List<OnlineStatusContact>) = callback(onlineServerContacts)
}
