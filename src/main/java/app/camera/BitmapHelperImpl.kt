/*
 * Saves images to the media store and decodes, compresses, scales and rounds bitmaps. Saving goes
 * through MediaStore either from a file path or from JPEG bytes that are decoded first. The bitmap
 * operations can be chained: decodeSampledBitmap loads a reduced copy from a content Uri,
 * limitSize and scaleBitmap shrink it, and roundCorners masks it. Both scaleBitmap and
 * roundCorners recycle their input when they return a new bitmap, so callers must only keep the
 * returned one. RoundedTransformation exposes roundCorners to Picasso through an instance taken
 * from DependencyContainer.
 */
package app.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.provider.MediaStore
import app.container.DependencyContainer
import app.image.bitmap.DomainBitmap
import app.domain.Logger2 as Logger
import e.a.c.util.FileStore
import com.squareup.picasso.Transformation
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Bitmap helper: stores images in the media store and decodes, scales and rounds bitmaps
 */
@Suppress("DEPRECATION")
class BitmapHelperImpl(
    private val context: Context,
    private val tracker: Logger
) : FileStore {

    /**
     * Produces JPEG bytes at quality 80 through compressToJpeg, so the result can be passed back
     * to saveBytes.
     */
    override fun serialize(domainBitmap: DomainBitmap): ByteArray {
        return compressToJpeg(domainBitmap.value)
    }

    /**
     * Returns true only when insertImage gives back a non-null Uri string; a null result and any
     * thrown exception (for example, an unreadable path) both become false with a warning.
     */
    override fun saveFile(jpgFile: File): Boolean {
        val saved = try {
            val imagePath = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                jpgFile.path, // path to the image.
                jpgFile.name, // file name.
                null // no description.
            )
            if (imagePath != null) {
                tracker.debug(TAG, "1 Saved ${jpgFile.name} into $imagePath")
                true
            } else {
                tracker.warn(tag = TAG, message = "2 Failed saving ${jpgFile.path}")
                false
            }
        } catch (e: Exception) {
            tracker.warn(tag = TAG, message = "3 Failed saving ${jpgFile.path}")
            false
        }

        return saved
    }

    /**
     * The display name is built from the current time in milliseconds, so two saves in the same
     * millisecond get the same name. Bytes that BitmapFactory cannot decode give a null bitmap and
     * return false without calling the media store.
     */
    override fun saveBytes(jpgByteArray: ByteArray): Boolean {
        val path = "Sister-" + System.currentTimeMillis() + ".jpg"
        val decodedImage = BitmapFactory.decodeByteArray(jpgByteArray, 0, jpgByteArray.size)

        try {
            return if (decodedImage != null) {

                val inserted = MediaStore.Images.Media.insertImage(
                    this.context.contentResolver,
                    decodedImage,
                    path,
                    null
                )

                if (inserted != null) {
                    tracker.debug(TAG, "Saved $path into $inserted")
                } else {
                    tracker.warn(tag = TAG, message = "1 Failed saving ${jpgByteArray.size} bytes into $path")
                }

                inserted != null
            } else {
                tracker.warn(tag = TAG, message = "2 Failed inserting ${jpgByteArray.size} bytes into $path")
                false
            }

        } catch (e: Exception) {
            tracker.warn(tag = TAG, message = "3 Failed saving ${jpgByteArray.size} bytes into $path")
            return false
        }
    }

    /**
     * The stream is in memory, so leaving it unclosed holds no system resource; the whole encoded
     * image is returned as one array.
     */
    fun compressToJpeg(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap
            .compress(Bitmap.CompressFormat.JPEG,
                80,                                     // Quality (0 is smallest, 100 is largest)
                byteArrayOutputStream                   // An OutputStream to write the bytes into.
            )
        val byteArray = byteArrayOutputStream
            .toByteArray()
        return byteArray
    }

    /**
     * Reads the Uri twice: first only for its bounds, then for the real decode, because the first
     * pass consumes the stream.
     */
    fun decodeSampledBitmap(uri: Uri, desiredWidth: Int, desiredHeight: Int): Bitmap {
        var inputStream: InputStream? = context.contentResolver.openInputStream(uri)
        var decodedBitmap: Bitmap?

        //First decode with inJustDecodeBounds=true to check dimensions
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(inputStream, null, options)
        inputStream?.close()

        val originalSizeHeight: Int = options.outHeight
        val originalSizeWidth: Int = options.outWidth
        var requiredHeight = desiredHeight
        var requiredWidth = desiredWidth

        //Find correct scale value.
        val widthRatio: Int = Math.round(originalSizeWidth / requiredWidth.toFloat())
        val heightRatio: Int = Math.round(originalSizeHeight / requiredHeight.toFloat())
        // The larger of the two rounded ratios wins, so neither side ends up much smaller than
        // requested. For 4000x3000 and a request of 1000x1000, the ratios are 4 and 3, so
        // inSampleSize is 4. BitmapFactory treats values of 1 or less as 1 and rounds other values
        // down to a power of two.
        options.inSampleSize = if (widthRatio > heightRatio) widthRatio else heightRatio

        //Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        inputStream = context.contentResolver.openInputStream(uri)
        inputStream.use { input ->
            try {
                decodedBitmap = BitmapFactory.decodeStream(input, null, options)
            } catch (e2: OutOfMemoryError) {
                // After an OutOfMemoryError, the retry opens a fresh stream, because the failed
                // decode has already consumed part of the first one. A second failure is rethrown
                // as a new OutOfMemoryError without the cause.
                System.gc()
                try {
                    decodedBitmap = context.contentResolver.openInputStream(uri).use { retryInput ->
                        BitmapFactory.decodeStream(retryInput, null, options)
                    }
                } catch (e3: OutOfMemoryError) {
                    throw OutOfMemoryError()
                }
            }

            // A null decode result, such as for unreadable image data, ends here as a
            // NullPointerException.
            return decodedBitmap!!
        }
    }

    /**
     * On success the source is recycled and only the scaled copy is valid. If scaling throws, the
     * untouched source is returned instead.
     */
    fun scaleBitmap(source: Bitmap, width: Int, height: Int): Bitmap {
        val bmResult: Bitmap
        try {
            bmResult = Bitmap.createScaledBitmap(source, width, height, true)
            try {
                source.recycle()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
            return source
        }

        return bmResult
    }

    fun limitSize(bitmap: Bitmap, maxSize: Int): Bitmap {
        val originalHeight = bitmap.height
        val originalWidth = bitmap.width

        // Bitmaps that already fit within maxSize on both sides are returned unchanged and not
        // recycled.
        if (originalWidth <= maxSize && originalHeight <= maxSize)
            return bitmap

        // The longer side is set to maxSize and the other side is scaled by the same ratio, then
        // truncated. For example, 4000x3000 with maxSize 1000 gives a ratio of 0.25 and an output
        // of 1000x750. Square images take the height branch.
        return if (originalWidth > originalHeight) {
            val ratio = maxSize.toFloat() / originalWidth.toFloat()
            scaleBitmap(bitmap, maxSize, (originalHeight.toFloat() * ratio).toInt())
        } else {
            val ratio = maxSize.toFloat() / originalHeight.toFloat()
            scaleBitmap(bitmap, (originalWidth.toFloat() * ratio).toInt(), maxSize)
        }
    }

    /**
     * Paints the source through a clamped shader onto a new ARGB_8888 bitmap, so the pixels
     * outside the rounded rectangle stay transparent. A radius of zero or less returns the source
     * as it is, without recycling it.
     */
    fun roundCorners(source: Bitmap, cornerRadius: Float): Bitmap {
        if (cornerRadius > 0) {
            val paint = Paint()
            paint.isAntiAlias = true
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

            val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            canvas.drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), cornerRadius, cornerRadius, paint)

            // Return the masked bitmap
            source.recycle()
            return output
        } else {
            return source
        }
    }

    fun saveBitmap(bitmap: Bitmap, file: File, compressFormat: Bitmap.CompressFormat) {

        try {
            // A failed delete is ignored, but if the file still exists, createNewFile returns
            // false and the IOException below is thrown.
            file.delete()
        } catch (e: Exception) {
            // File could not be deleted
        }

        val created = file.createNewFile()

        if (!created) throw IOException("Could not create ${file.path}")

        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap
            .compress(compressFormat,                               // PNG is a lossless format, the compression factor (80) is ignored.
                80,                                     // Quality (0 is smallest, 100 is largest)
                byteArrayOutputStream                   // An OutputStream to write the bytes into.
            )

        val byteArray = byteArrayOutputStream
            .toByteArray()

        byteArrayOutputStream.close()

        // Compresses to memory first, then writes all the bytes in one call; use closes the file
        // stream even when the write fails.
        val fileOutputStream = FileOutputStream(file)
        fileOutputStream.use { it.write(byteArray) }
    }

    /**
     * A Picasso Transformation: roundCorners recycles the source whenever it returns a new bitmap,
     * as Picasso expects from a transformation.
     */
    class RoundedTransformation(private val radius: Float) : Transformation {
        private val helper: BitmapHelperImpl = DependencyContainer.instance.bitmapHelper()

        override fun transform(source: Bitmap): Bitmap {
            return helper.roundCorners(source, radius)
        }

        /**
         * Picasso uses this key in its cache key, so images rounded with different radii are
         * cached separately.
         */
        override fun key(): String {
            return "rounded(radius=" + radius + ")"
        }
    }

    companion object {
        private const val TAG: String = "BitmapHelper"
    }
}
