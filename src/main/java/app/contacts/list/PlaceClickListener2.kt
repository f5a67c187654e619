/*
 * On click, hands the bound OnlineStatusContact to the adapter's selectionListener, and does
 * nothing when no listener is set.
 */
package app.contacts.list

import android.view.View
import app.cache.model.OnlineStatusContact

class PlaceClickListener2(
    private val adapter: ContactPickerAdapter, position: Int, private val item: OnlineStatusContact
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.selectionListener?.invoke(item)
    }
}
