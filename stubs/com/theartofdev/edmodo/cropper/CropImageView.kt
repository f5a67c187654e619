// Stand-in for the edmodo android-image-cropper's CropImageView (library not served).
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Shows an image and crops it to a centred frame, the largest one with the set aspect ratio
 * (the whole image when the ratio is not fixed), after the set rotation. Loading and cropping
 * run off the main thread; results come back on it.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** How the crop frame looks. */
    enum class CropShape { RECTANGLE }

    /** When guidelines show in the frame. */
    enum class Guidelines { OFF }

    /** How the image is placed in the view. */
    enum class ScaleType { FIT_CENTER }

    /** How the cropped image is fitted to the requested size. */
    enum class RequestSizeOptions { RESIZE_INSIDE }

    /** Receives the outcome of [getCroppedImageAsync]. */
    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    /** Receives the outcome of [setImageUriAsync]; error is null when the image loaded. */
    fun interface OnSetImageUriCompleteListener {
        fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?)
    }

    /** A cropped image, or the error that stopped the crop. */
    class CropResult internal constructor(val bitmap: Bitmap?, val error: Exception?)

    private val main = Handler(Looper.getMainLooper())
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private val progressBar = ProgressBar(context).apply { visibility = GONE }

    private var bitmap: Bitmap? = null
    private var rotation = 0
    private var aspectX = 1
    private var aspectY = 1
    private var fixedAspectRatio = false
    private var listener: OnCropImageCompleteListener? = null
    private var uriListener: OnSetImageUriCompleteListener? = null

    var guidelines = Guidelines.OFF
    var cropShape = CropShape.RECTANGLE
    var scaleType = ScaleType.FIT_CENTER
    var isAutoZoomEnabled = true
    var isShowProgressBar = true

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
    }

    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) {
        require(aspectRatioX > 0 && aspectRatioY > 0) { "Cannot set aspect ratio value to a number less than or equal to 0." }
        aspectX = aspectRatioX
        aspectY = aspectRatioY
    }

    fun setFixedAspectRatio(fixedAspectRatio: Boolean) {
        this.fixedAspectRatio = fixedAspectRatio
    }

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        this.listener = listener
    }

    fun setOnSetImageUriCompleteListener(listener: OnSetImageUriCompleteListener?) {
        uriListener = listener
    }

    /** Turns the image clockwise by [degrees] (a multiple of 90). */
    fun rotateImage(degrees: Int) {
        rotation = ((rotation + degrees) % 360 + 360) % 360
        show()
    }

    /**
     * Decodes the image at [uri] in the background; an unreadable image leaves the view empty and
     * its error goes to the listener.
     */
    fun setImageUriAsync(uri: Uri) {
        working(true)
        executor.execute {
            var error: Exception? = null
            val decoded = try {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    ?: throw IOException("Cannot decode $uri")
            } catch (e: Exception) {
                error = e
                null
            }
            main.post {
                bitmap = decoded
                rotation = 0
                working(false)
                show()
                uriListener?.onSetImageUriComplete(this, uri, error)
            }
        }
    }

    /**
     * Crops in the background and hands the result to the listener; with nothing loaded there is
     * nothing to crop and no result.
     */
    fun getCroppedImageAsync(reqWidth: Int, reqHeight: Int, options: RequestSizeOptions) {
        val source = bitmap ?: return
        val degrees = rotation
        working(true)
        executor.execute {
            val result = try {
                CropResult(resizeInside(crop(rotate(source, degrees)), reqWidth, reqHeight), null)
            } catch (e: Exception) {
                CropResult(null, e)
            }
            main.post {
                working(false)
                listener?.onCropImageComplete(this, result)
            }
        }
    }

    private fun show() {
        imageView.setImageBitmap(bitmap?.let { rotate(it, rotation) })
    }

    private fun working(busy: Boolean) {
        progressBar.visibility = if (busy && isShowProgressBar) VISIBLE else GONE
    }

    private fun rotate(source: Bitmap, degrees: Int): Bitmap =
        if (degrees == 0) source
        else Bitmap.createBitmap(source, 0, 0, source.width, source.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)

    private fun crop(source: Bitmap): Bitmap {
        if (!fixedAspectRatio) return source
        var width = source.width
        var height = width * aspectY / aspectX
        if (height > source.height) {
            height = source.height
            width = height * aspectX / aspectY
        }
        return Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
    }

    /** Scales down uniformly to fit inside both bounds; a bound of 0 means no limit. */
    private fun resizeInside(source: Bitmap, reqWidth: Int, reqHeight: Int): Bitmap {
        val scale = minOf(
            if (reqWidth > 0) reqWidth.toFloat() / source.width else 1f,
            if (reqHeight > 0) reqHeight.toFloat() / source.height else 1f
        )
        if (scale >= 1f) return source
        return Bitmap.createScaledBitmap(
            source,
            maxOf(1, (source.width * scale).toInt()),
            maxOf(1, (source.height * scale).toInt()),
            true
        )
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor { Thread(it, "cropper").apply { isDaemon = true } }
    }
}
