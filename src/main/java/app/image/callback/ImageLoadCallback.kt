/*
 * Contract for a lifecycle-bound image load that reports either JPEG bytes, a File and a function,
 * or failure.
 */
package app.image.callback

import androidx.lifecycle.LifecycleOwner
import app.model2.JpgByteArray
import java.io.File

internal interface ImageLoadCallback {
    fun load(
        viewLifecycleOwner: LifecycleOwner,
        onLoaded: (JpgByteArray, File, () -> Unit) -> Unit,
        onFailed: () -> Unit
    )
}
