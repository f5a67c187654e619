/*
 * On click, runs the adapter state's onFilterDone callback, if any. The callback is read while
 * holding the state's lock but run after the lock is released.
 */
package app.contacts.list

import android.view.View

class CallbackClickListener(private val adapter: ContactPickerAdapter) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val state = adapter.state
        val onFilterDone = synchronized(state) {
            state.onFilterDone
        }
        onFilterDone?.invoke()
    }
}
