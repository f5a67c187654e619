/*
 * Runs the given function when a map camera animation finishes; cancellation does nothing.
 */
package app.ui.components

import com.google.android.gms.maps.GoogleMap

internal class MapCallbackAdapter(private val callback: () -> Unit) : GoogleMap.CancelableCallback {
    override fun onFinish() {
        callback()
    }

    override fun onCancel() {
        // nop
    }
}
