/*
 * Image view that loads a URL through Picasso, resized and center-cropped to a target size and
 * optionally corner-rounded. The constructor takes a default target size from layout_width and
 * layout_height when those reference dimension resources, and loadImage can override it per call.
 * Results reach the caller through a ResultForwarder wrapped in a Picasso callback adapter.
 */
package com.evtadex.sister.component

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.container.DependencyContainer as App
import app.ui.components.ResultForwarder
import app.camera.BitmapHelperImpl
import app.camera.ResultCallbackAdapter
import app.result.Result
import com.squareup.picasso.Picasso

class InternetImageView : AppCompatImageView {

    internal lateinit var bitmapHelper: BitmapHelperImpl
    internal var targetWidth = 0
    internal var targetHeight = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode()) {
            bitmapHelper = App.instance.createStateHolder()
        }
        // set view width with resource values
        if (attrs != null) {
            // Yields 0 when the attribute is a literal such as wrap_content or 48dp rather than a
            // resource reference. getDimensionPixelSize then throws NotFoundException, caught
            // below, which leaves the target at 0. If only the width is a reference, the width is
            // kept and the height stays 0.
            val WIDTH = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android",
                "layout_width", 0
            )
            val HEIGHT = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android",
                "layout_height", 0
            )
            try {
                targetWidth = context.resources.getDimensionPixelSize(WIDTH)
                targetHeight = context.resources.getDimensionPixelSize(HEIGHT)
            } catch (ex: Resources.NotFoundException) {
            }
        }
    }

    companion object {

        /**
         * Width and height, when given, are written into the view and kept for later calls. Resize
         * and centerCrop apply only when both targets are positive, so a view whose size stays 0
         * loads at the image's own size. A radius of 0 or less skips rounding.
         */
        fun loadImage(
            view: InternetImageView,
            url: String,
            radius: Float,
            unusedInteger: Int? = null,
            width: Int? = null,
            height: Int? = null,
            callback: ((Result<Unit>) -> Unit)? = null
        ) {
            height?.also { view.targetHeight = it }
            width?.also { view.targetWidth = it }
            val forwarder = ResultForwarder(callback)
            // Loading goes through the view's bitmap helper, which must have been set up
            view.bitmapHelper
            val w: Int? = view.targetWidth
            val h: Int? = view.targetHeight
            val creator = Picasso.get().load(url)
            if (w != null && h != null && w > 0 && h > 0) {
                creator.resize(w, h)
                creator.centerCrop()
            }
            if (radius > 0) {
                creator.transform(BitmapHelperImpl.RoundedTransformation(radius))
            }
            creator.into(view, ResultCallbackAdapter(forwarder))
        }
    }
}
