/*
 * Lazily buckets the system display density into a ShirtSize and keeps the result in bucket; the
 * companion holds a shared, nullable instance.
 */
package app.emergency

import android.content.res.Resources
import app.model2.ShirtSize

class ScreenBucketHolder {

    @JvmField
    var bucket: ShirtSize? = null

    /**
     * Computes the bucket once, then returns the stored value; e.g. 420 dpi falls in 320..479 and
     * gives L, while 480 or more, or a negative value, gives XL.
     */
    fun getBucket(): ShirtSize {
        if (bucket == null) {
            // Determine current device shirt size
            var bucket2: ShirtSize
            val dpi = Resources.getSystem().displayMetrics.densityDpi
            if (dpi in 0..159) {
                bucket2 = ShirtSize.XS
            } else if (160 <= dpi && dpi < 240) {
                bucket2 = ShirtSize.S
            } else if (240 <= dpi && dpi < 320) {
                bucket2 = ShirtSize.M
            } else if (320 <= dpi && dpi < 480) {
                bucket2 = ShirtSize.L
            } else {
                bucket2 = ShirtSize.XL
            }
            bucket = bucket2
        }
        return bucket!!
    }

    companion object {
        @JvmField
        var instance: ScreenBucketHolder? = null
    }
}
