/*
 * Handles each click only by passing the held ContactPickerAdapter to Objects.requireNonNull.
 */
package app.contacts.list

import android.view.View
import java.util.Objects

internal class ValidatedClickListener(private val host: ContactPickerAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        with(view) {
            Objects.requireNonNull(host)
        }
    }
}
