package app.camera

import app.domain.Logger2
import com.google.common.util.concurrent.ListenableFuture

class CameraSetupTask(
    private val helper: CameraHelper2,
    private val cameraProviderFuture: ListenableFuture<*>,
    private val lensFacing: Int,
    private val lifecycleOwner: x.r.n,
    private val callback: (ImageCapture?) -> Unit
) : Runnable {


    override fun run() {
        try {
            // get() blocks until the provider is ready. A failed future lands in the catch below,
            // which reports null to the callback.
            val provider = cameraProviderFuture.get() as x.e.c.c

            // A lensFacing of 1 is checked with the front selector and a lensFacing of 0 with the
            // rear one.
            if (lensFacing == 1) {
                val frontCameraSelector = x.e.b.v0.c

                // d() throwing IllegalArgumentException is taken to mean that no matching camera
                // exists.
                val hasFrontCamera = try {
                    frontCameraSelector.d(provider.b_3.a_4.a())
                    true
                } catch (e: IllegalArgumentException) {
                    false
                }
                if (hasFrontCamera) {
                    return helper.takePicture(provider, lifecycleOwner, lensFacing, callback)
                }
            }

            if (lensFacing == 0) {

                val rearCameraSelector = x.e.b.v0.b
                val hasRearCamera = try {
                    rearCameraSelector.d(provider.b_3.a_4.a())
                    true
                } catch (e: IllegalArgumentException) {
                    false
                }
                if (hasRearCamera) {
                    return helper.takePicture(provider, lifecycleOwner, lensFacing, callback)
                }
            }

            // This is reached for a missing lens or any other lensFacing value. It is only
            // reported, and the callback is not invoked.
            helper.tracker.report(Logger2.LogLevel.CAMERA, "Expected camera lens $lensFacing but not available", "CameraHelperX")
        } catch (e: Exception) {
            helper.tracker.error(Logger2.LogLevel.CAMERA, "Failed in setupCamera listener", e, "CameraHelperX")
            callback(null)
        }
    }
}
