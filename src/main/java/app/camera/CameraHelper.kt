package app.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import app.domain.Logger2
import app.notification.PermissionLostNotification
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Takes one JPEG picture through camera2 with the lens [takePicture] names (1 front, 0 rear, as
 * CameraSetupTask counts them); [CameraSessionCallback] runs the capture, [CaptureCloser] closes the
 * device. The callback gets the bytes, or null when there is no such lens, no camera permission, the
 * camera is busy or the capture fails.
 */
class CameraHelper(private val context: Context, val tracker: Logger2) {

    /** Held from opening a camera until its capture ends, so one picture is taken at a time. */
    val cameraLock = Semaphore(1)

    var currentCameraId: String? = null
        private set

    private var imageReader: ImageReader? = null
    private var pending: ((ByteArray?) -> Unit)? = null
    private val handler by lazy { Handler(HandlerThread("CameraHelper").apply { start() }.looper) }

    fun takePicture(lensFacing: Int, onPicture: (ByteArray?) -> Unit) {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val facing = if (lensFacing == 1) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK
        val id = try {
            manager.cameraIdList.firstOrNull { manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == facing }
        } catch (e: Exception) {
            tracker.error(Logger2.LogLevel.CAMERA, "Could not list cameras", e, "CameraHelper")
            null
        }
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        if (!granted) PermissionLostNotification(context, PermissionLostNotification.PermissionKind.CAMERA).show()
        if (id == null || !granted || !cameraLock.tryAcquire(2, TimeUnit.SECONDS)) {
            onPicture(null)
            return
        }
        currentCameraId = id
        pending = onPicture
        val reader = ImageReader.newInstance(640, 480, ImageFormat.JPEG, 1).also { imageReader = it }
        reader.setOnImageAvailableListener({ source ->
            val bytes = source.acquireLatestImage()?.use { image ->
                val buffer = image.planes[0].buffer
                ByteArray(buffer.remaining()).also { buffer.get(it) }
            }
            pending?.invoke(bytes)
            pending = null
            closeImageReader()
        }, handler)
        try {
            manager.openCamera(id, object : CameraDevice.StateCallback() {
                override fun onOpened(device: CameraDevice) {
                    val request = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply { addTarget(reader.surface) }
                    @Suppress("DEPRECATION")
                    device.createCaptureSession(listOf(reader.surface), CameraSessionCallback(request, device, this@CameraHelper), handler)
                }

                override fun onDisconnected(device: CameraDevice) = fail(device)

                override fun onError(device: CameraDevice, error: Int) = fail(device)
            }, handler)
        } catch (e: Exception) {
            tracker.error(Logger2.LogLevel.CAMERA, "Error opening camera id $id", e, "CameraHelper")
            cameraLock.release()
            closeImageReader()
        }
    }

    private fun fail(device: CameraDevice) {
        device.close()
        cameraLock.release()
        closeImageReader()
    }

    /** Closes the reader; a picture still awaited is answered with null. */
    fun closeImageReader() {
        imageReader?.close()
        imageReader = null
        pending?.invoke(null)
        pending = null
    }

    /** Closes the device and frees the camera lock once the capture has completed or failed. */
    class CaptureCloser(private val device: CameraDevice, private val lock: Semaphore) : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) = close()

        override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) = close()

        private fun close() {
            device.close()
            lock.release()
        }
    }
}
