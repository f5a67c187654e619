/*
 * Wraps a SortableContact so that it can be searched by its searchKey. Equality and hashing go to
 * the wrapped contact, so two wrappers of equal contacts count as duplicates in sets and maps.
 */
package app.contacts.list

import app.contacts.ui.filter.Searchable
import app.model2.SortableContact

class FilteredContact(val contact: SortableContact) :
    Searchable {

    override val searchText: String get() =
        contact.searchKey

    override fun equals(other: Any?): Boolean {
        if (other !is FilteredContact) return false
        return contact == other.contact
    }

    override fun hashCode(): Int {
        return contact.hashCode()
    }

    override fun toString(): String {
        return "FilteredBaseContact(contact=$contact)"
    }

    companion object {
        /** The kind of [contact] (its class name), for the adapters' unexpected-type errors. */
        fun describeContact(contact: SortableContact): String = contact.javaClass.simpleName
    }
}
