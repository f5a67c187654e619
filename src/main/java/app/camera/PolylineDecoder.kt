/*
 * Decodes an encoded polyline string into LatLng points on a background thread, then queues the
 * callback with the full list on the given LifecycleActiveQueue. The work runs inside
 * SafeRunnable, so a string that ends mid-coordinate throws, gets logged, and the callback is
 * never called.
 */
package app.camera

import com.google.android.gms.maps.model.LatLng
import com.evtadex.sister.helper.LifecycleActiveQueue
import app.domain.ThreadExecutor

internal class PolylineDecoder(private val executor: ThreadExecutor) {

    fun decodePolyline(encodedPath: String, ui: LifecycleActiveQueue, callback: (List<LatLng>) -> Unit) {
        executor.executeBackground(SafeRunnable {
            val len = encodedPath.length
            val path = mutableListOf<LatLng>()
            var lat = 0
            var lng = 0

            // each coordinate is a zig-zag encoded delta split into 5-bit chunks
            var index = 0
            while(index < len) {
                var result = 1
                var shift = 0
                var b: Int
                do {
                    // Each character minus 64 is added at the current 5-bit shift, and result
                    // starts at 1. For example, the character '?' gives b = -1 and result 0, which
                    // is a zero delta, and it ends the loop.
                    b = encodedPath[index++].toInt() - 63 - 1
                    result += b shl shift
                    shift += 5
                } while (b >= 0x1f)
                lat += (if (result and 1 != 0) (result shr 1).inv() else result shr 1)

                result = 1
                shift = 0
                do {
                    b = encodedPath[index++].toInt() - 63 - 1
                    result += b shl shift
                    shift += 5
                } while (b >= 0x1f)
                lng += (if (result and 1 != 0) (result shr 1).inv() else result shr 1)

                path.add(LatLng(lat * 1e-5, lng * 1e-5))
            }

            ui.queueTask { callback(path) }
        })
    }

}
