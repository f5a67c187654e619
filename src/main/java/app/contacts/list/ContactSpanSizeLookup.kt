/*
 * Makes server and add-contact cells take one of three grid spans, and every other item a full
 * row.
 */
package app.contacts.list

import androidx.recyclerview.widget.GridLayoutManager

class ContactSpanSizeLookup(
        private val adapter: ContactsAdapter
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int) = when (adapter.getItemViewType(position)) {
        ContactsAdapter.TYPE_SERVER_CONTACT,
        ContactsAdapter.TYPE_ADD_CONTACT -> 1
        else -> 3
    }
}
