package app.ui.fragment

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.container.DependencyContainer
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import com.evtadex.sister.navigator.ImageCropperNavigatorImpl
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
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** a photo from the camera is cropped square, resized and uploaded as the avatar. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class ChangeAvatarTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun cameraPhotoBecomesTheAvatar() {
        val main = run.openProfileTab("ava@example.com")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        main.profileTab().findViewById<View>(R.id.btnAvatar)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSecondary)!!.performClick()
        // The camera app's part: the photo goes where the app asked for it, a content URI (another
        // app may not be handed a file URI).
        val camera = run.waitFor { shadowOf(main).nextStartedActivityForResult }
        val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", photo.scheme)
        File(main.filesDir, "CameraPictures/${photo.lastPathSegment}").outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null)
        val crop = shadowOf(main).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(ImageCropperNavigatorImpl::class.java, crop.intent).setup().get()
        // The photo is shown in the cropper once decoded.
        run.waitFor { (cropper.findViewById<ViewGroup>(R.id.cropImageView)!!.getChildAt(0) as ImageView).drawable }
        cropper.findViewById<View>(R.id.btnCrop)!!.performClick()
        run.idleUntil { cropper.isFinishing }
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // The upload has answered: the account has a picture.
        run.idleUntil { !DependencyContainer.instance.accountApi.getUser().picture.isNullOrEmpty() }
        assertTrue(DependencyContainer.instance.accountApi.getUser().picture!!.contains("/media/"))
    }
}
