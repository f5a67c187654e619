/*
 * Turns a no-argument lambda into a View click listener that ignores the clicked view.
 */
package app.contacts.list

import android.view.View

class ActionClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action()
    }
}
