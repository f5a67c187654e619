/*
 * When invoked, shows a long toast with the wake-up callback's message in its owner's context.
 */
package app.data

import android.widget.Toast

class ToastAction(private val wakeUpCallback: WakeUpCallback<*, *>) : () -> Unit {

    override fun invoke() {
        Toast.makeText(
            wakeUpCallback.owner.context,
            wakeUpCallback.message,
            Toast.LENGTH_LONG
        ).show()
    }
}
