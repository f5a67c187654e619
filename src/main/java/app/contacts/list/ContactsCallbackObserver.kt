package app.contacts.list

import app.cache.model.OnlineStatusContact
import androidx.lifecycle.Observer

/**
 * Observer that passes each list of online server contacts to [callback].
 */
class ContactsCallbackObserver(private val callback: (List<OnlineStatusContact>) -> Unit) : Observer<List<OnlineStatusContact>> {
    /**
     * Forwards each list unchanged to callback, on the calling thread.
     */
    override fun onChanged(onlineServerContacts: List<OnlineStatusContact>) = callback(onlineServerContacts)
}
