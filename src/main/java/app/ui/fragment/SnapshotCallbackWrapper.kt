package app.ui.fragment

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap

/**
 * Lets a plain lambda be passed where a SnapshotReadyCallback is expected; onSnapshotReady forwards each bitmap to it.
 */
class SnapshotCallbackWrapper(private val callback: (Bitmap) -> Unit) : GoogleMap.SnapshotReadyCallback {
    override fun onSnapshotReady(bitmap: Bitmap) = callback(bitmap)
}
