package app.ui.fragment

import android.graphics.Bitmap
import e.e.a.d.i.c.g

/**
 * Lets a plain lambda be passed where a g is expected; a forwards each bitmap to it.
 */
class SnapshotCallbackWrapper(private val callback: (Bitmap) -> Unit) : g {
    override fun a(bitmap: Bitmap) = callback(bitmap)
}
