package com.evtadex.sister.services

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.hardware.camera2.impl.CameraMetadataNative
import android.media.Image
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.StartRun
import com.evtadex.sister.batteryAt
import com.evtadex.sister.moveTo
import com.google.firebase.firestore.FirebaseFirestore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration

/**
 * while the SOS alert runs the alarm service uploads a picture from each camera and its audio clips,
 * publishes the live location each round, and stops once the server's alert ends.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class, shadows = [RecordingMicrophone::class, PhoneCamera::class, CameraFrame::class])
class EmergencyAlarmServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val run = StartRun(app)

    @After
    fun tearDown() = run.stop()

    @Test
    fun uploadsWhileAlertRunsAndStopsWithIt() {
        batteryAt(app, 80)
        for (facing in listOf(CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_BACK))
            shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("$facing",
                ShadowCameraCharacteristics.newCameraCharacteristics().also { shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing) })
        run.startAlertFromSideScreen("dora@example.com", "600000019")
        val service = Robolectric.buildService(EmergencyAlarmService::class.java, run.awaitService(EmergencyAlarmService::class.java)).create().get()
        run.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); service.audioStats.uploads > 0 }
        assertEquals(2, service.cameraStats.uploads)
        assertEquals(listOf("image/jpeg", "image/jpeg", "audio/mp4"), run.backend.alertMedia("dora@example.com"))
        // The map publishes the fix; once that is gone, the service's next round publishes it again.
        val live = FirebaseFirestore.getInstance().collection("realtime").document(run.store.monitoringObject!!.token)
        moveTo(app, 40.4168, -3.7038)
        run.idleUntil { shadowOf(Looper.getMainLooper()).idle(); live.get().result.exists() }
        live.delete()
        run.idleUntil(60_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); live.get().result.exists() }
        assertEquals(40.4168, (live.get().result.get("location") as Map<*, *>)["latitude"])
        run.query("monitorings:StopMonitoring", JSONObject().put("input", JSONObject().put("password", "1234")))
        var stopped = false
        run.idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            stopped = generateSequence { shadowOf(app).nextStoppedService }.any { it.component!!.className == EmergencyAlarmService::class.java.name }
            stopped
        }
        assertTrue(stopped)
    }
}

/** The phone's microphone: a stopped recorder leaves its clip in the output file (Robolectric's writes none). */
@Implements(MediaRecorder::class)
class RecordingMicrophone : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        File(outputPath).writeBytes(ByteArray(2048))
    }
}

/** The phone's cameras: a capture puts a frame on its target surfaces and completes (Robolectric's does neither). */
@Implements(CameraCaptureSessionImpl::class, isInAndroidSdk = false)
class PhoneCamera : ShadowCameraCaptureSessionImpl() {
    @RealObject
    private lateinit var session: CameraCaptureSessionImpl

    @Implementation
    override fun capture(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
        request.targets.forEach { it.unlockCanvasAndPost(it.lockCanvas(null)) }
        callback?.onCaptureCompleted(session, request, TotalCaptureResult(CameraMetadataNative(), 0))
        return 1
    }
}

/** A frame the camera put on an image reader: one plane holding the JPEG (Robolectric's frame has no planes). */
@Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false)
class CameraFrame : ShadowImageReader.ShadowSurfaceImage() {
    @RealObject
    private lateinit var image: Image

    @Implementation
    protected fun nativeCreatePlanes(numPlanes: Int, hardwareBufferFormat: Int, usage: Long): Any {
        val plane = image.javaClass.classLoader!!.loadClass(image.javaClass.name + "\$SurfacePlane")
        return java.lang.reflect.Array.newInstance(plane, 1).also {
            java.lang.reflect.Array.set(it, 0, ReflectionHelpers.callConstructor(plane, from(image.javaClass, image),
                from(Int::class.java, 0), from(Int::class.java, 0), from(ByteBuffer::class.java, ByteBuffer.wrap(ByteArray(2048)))))
        }
    }
}
