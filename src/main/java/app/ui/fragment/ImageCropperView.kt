/*
 * Lets the user crop an image loaded from an input URI to a square and passes the cropped bitmap
 * on through the presenter. initViews finds the views and configures the square crop area.
 * createPresenter builds an ImageCropperPresenter that uses the host activity as its navigator.
 * onViewCreated stores the output URI on the presenter, installs a load-error listener and starts
 * the asynchronous load. loadData wires the back, crop and rotate controls. Every failure at load
 * or crop time is logged, reported with an error string and followed by presenter.close().
 */
package app.ui.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.domain.Logger2
import app.container.DependencyContainer
import app.home.BitmapHandler
import app.ui.contract.PhotoView
import app.ui.screen.ImageCropperNavigator
import com.theartofdev.edmodo.cropper.CropImageView
import com.evtadex.sister.R
import com.evtadex.sister.component.ToolbarDefault
import com.evtadex.sister.presenter.BasePresenter
import com.evtadex.sister.presenter.ImageCropperPresenter
import java.io.FileNotFoundException
import java.io.IOException

class ImageCropperView : BasePresenterFragment<BasePresenter<*, *>>(), PhotoView {

    override val layoutResId: Int = R.layout.view_crop_image

    override val title: String = "ImageCropperView"

    private lateinit var cropImageView: CropImageView

    private lateinit var toolbar: ToolbarDefault

    private lateinit var cropButton: Button

    private lateinit var rotateImageView: ImageView

    override fun initViews(view: View) {
        // The !! makes a missing view fail here with a NullPointerException instead of at first
        // use.
        toolbar = view.findViewById<ToolbarDefault>(R.id.toolbar)!!
        cropButton = view.findViewById<Button>(R.id.btnCrop)!!
        rotateImageView = view.findViewById<ImageView>(R.id.ivRotate)!!
        cropImageView = view.findViewById<CropImageView>(R.id.cropImageView)!!
        // A 1:1 ratio combined with a fixed aspect ratio keeps the crop window square however the
        // user drags it.
        cropImageView.setAspectRatio(1, 1)
        cropImageView.setFixedAspectRatio(true)

        cropImageView.guidelines = CropImageView.Guidelines.OFF
        cropImageView.cropShape = CropImageView.CropShape.RECTANGLE
        cropImageView.scaleType = CropImageView.ScaleType.FIT_CENTER
        cropImageView.isAutoZoomEnabled = true
        cropImageView.isShowProgressBar = true
    }

    /**
     * The host activity must implement ImageCropperNavigator, or creating the presenter throws
     * ClassCastException.
     */
    override fun createPresenter(): BasePresenter<*, *> = ImageCropperPresenter(
        view = this,
        navigator = activity as ImageCropperNavigator,
        bitmapHelper = DependencyContainer.instance.bitmapHelper()
    )

    override fun loadData() {

        toolbar.onPrimaryButtonPressed = {
            (presenter as ImageCropperPresenter).navigator.goBack()
        }

        // A tap shows loading and routes through loadPhoto, with BitmapHandler(presenter) as the
        // callback that receives the cropped bitmap.
        cropButton.setOnClickListener {
            val presenter = presenter as ImageCropperPresenter
            presenter.view.showLoading()
            (presenter.view as PhotoView).loadPhoto(BitmapHandler(presenter))
        }

        rotateImageView.setOnClickListener {
            // Each tap turns the image by 90 degrees, so four taps bring it back to its starting
            // orientation.
            cropImageView.rotateImage(90)
        }
    }

    override fun showPhoto(imageUri: Uri) {
        cropImageView.setImageUriAsync(imageUri)
    }

    override fun loadPhoto(callback: (Bitmap) -> Unit) {
        // The completion listener is installed before the crop is requested so this request's
        // result reaches it, and each call replaces the previous listener.
        cropImageView.setOnCropImageCompleteListener { _, result ->
            val bitmap: Bitmap? = result.bitmap
            if (bitmap != null) {
                callback(bitmap)
            } else {
                val presenter = presenter as ImageCropperPresenter
                // When the result carries no error, a new IllegalStateException is logged so the
                // entry still has a throwable.
                presenter.logger.log(Logger2.Level.ERROR, "Cannot crop image", result.error ?: IllegalStateException("Cropped bitmap is null"), presenter.view.title)
                presenter.view.showError(R.string.icp_error_photo_not_load)
                presenter.close()
            }
        }
        // With RESIZE_INSIDE the square crop is scaled to fit both limits while keeping its ratio,
        // e.g. a 2000×2000 crop with limits 500×400 comes out at 400×400.
        val maxWidth = arguments!!.getInt("icv_max_width", 0)
        val maxHeight = arguments!!.getInt("icv_max_height", 0)
        cropImageView.getCroppedImageAsync(maxWidth, maxHeight, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenter = presenter as ImageCropperPresenter

        // Both URIs are required, so missing arguments or a missing key throws a
        // NullPointerException here.
        val inputUri = arguments!!.getParcelable<Uri>("icv_input_uri")!!
        val outputUri = arguments!!.getParcelable<Uri>("icv_output_uri")!!

        // The output URI is kept on the presenter for use after cropping.
        presenter.mOutputUri = outputUri

        // Every load failure is logged, reported to the user and closes the cropper
        cropImageView.setOnSetImageUriCompleteListener { _, _, error ->
            if (error != null) {
                presenter.logger.log(Logger2.Level.ERROR, "Cannot load image URI is $inputUri", error, presenter.view.title)
                // A FileNotFoundException maps to the not-found message and any other load error
                // to the generic one.
                if (error is FileNotFoundException) {
                    presenter.view.showError(R.string.icp_error_photo_not_found)
                } else {
                    presenter.view.showError(R.string.icp_error_photo_not_load)
                }
                presenter.close()
            }
        }
        // These catches cover only exceptions raised while starting the load, since asynchronous
        // failures arrive through the listener above.
        try {
            presenter.view.showPhoto(inputUri)
        } catch (e: FileNotFoundException) {
            presenter.logger.log(Logger2.Level.ERROR, "Image file not found URI is $inputUri", e, presenter.view.title)
            presenter.view.showError(R.string.icp_error_photo_not_found)
            presenter.close()
        } catch (e: IOException) {
            presenter.logger.log(Logger2.Level.ERROR, "Error loading photo URI is $inputUri", e, presenter.view.title)
            presenter.view.showError(R.string.icp_error_photo_not_load)
            presenter.close()
        } catch (e: NullPointerException) {
            // A NullPointerException here is reported with the same not-found message as a missing
            // file.
            presenter.logger.log(Logger2.Level.ERROR, "Bitmap is null URI is $inputUri", e, presenter.view.title)
            presenter.view.showError(R.string.icp_error_photo_not_found)
            presenter.close()
        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError is an Error rather than an Exception, so it needs its own catch,
            // and it maps to the picture-too-big message.
            presenter.logger.log(Logger2.Level.ERROR, "Image decode out of memory URI is $inputUri", e, presenter.view.title)
            presenter.view.showError(R.string.icp_error_to_big_picture)
            presenter.close()
        } catch (e: IllegalArgumentException) {
            presenter.logger.log(Logger2.Level.ERROR, "Cannot load image URI is $inputUri", e, presenter.view.title)
            presenter.view.showError(R.string.icp_error_photo_not_load)
            presenter.close()
        } catch (e: SecurityException) {
            presenter.logger.log(Logger2.Level.ERROR, "Cannot load image URI is $inputUri", e, presenter.view.title)
            presenter.view.showError(R.string.icp_error_photo_not_load)
            presenter.close()
        }

        (this.presenter as ImageCropperPresenter).navigator.showProgress()
    }

}
