package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import app.domain.Logger2

class CameraSessionCallback(
    private val captureRequestBuilder: CaptureRequest.Builder,
    private val cameraDevice: CameraDevice,
    private val owner: CameraHelper
) : CameraCaptureSession.StateCallback() {


    // Create capture request.
    override fun onConfigured(session: CameraCaptureSession) {
        try {
            // CaptureCloser receives the device and the owner's camera lock. An exception is
            // logged here rather than thrown out of the framework callback.
            session.capture(captureRequestBuilder.build(), CameraHelper.CaptureCloser(cameraDevice, owner.cameraLock), null)
        } catch (aE: Exception) {
            owner.tracker.error(Logger2.LogLevel.CAMERA, "Error accessing camera id ${owner.currentCameraId}", aE, "CameraHelper")
        }
    }

    override fun onConfigureFailed(session: CameraCaptureSession) {
        owner.tracker.warn(Logger2.LogLevel.CAMERA, "Failed to configure session $session", "CameraHelper")
        // No capture is attempted after a failed configuration. Only the image reader is closed.
        owner.closeImageReader()
    }
}
