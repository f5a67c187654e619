/*
 * Hosts ImageCropperView with input and output URIs and size limits from the launching intent, and
 * reports back to the caller: onImageSaved returns the output URI with RESULT_OK, cancel returns
 * RESULT_CANCELED, and close just finishes.
 */
package com.evtadex.sister.navigator

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.ui.fragment.ImageCropperView
import app.ui.screen.ImageCropperNavigator
import com.evtadex.sister.R

class ImageCropperNavigatorImpl : BaseNavigatorImpl(), ImageCropperNavigator {

    override fun close() {
        // No result is set, so the caller sees the default RESULT_CANCELED with no data.
        finish()
    }

    override fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onImageSaved() {
        val intent = Intent().apply {
            // The output URI is copied from the launching intent under the same icn_output_uri
            // key; this throws if the extra is absent.
            putExtra(
                "icn_output_uri",
                this@ImageCropperNavigatorImpl.intent.getParcelableExtra<Uri>(
                    "icn_output_uri"
                )!!
            )
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Progress calls map onto the base loading hooks, with reset treated as hide.
     */
    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun resetProgress() = hideLoading()

    override fun setupView() {
        val inputUri =
            intent.getParcelableExtra<Uri>("icn_input_uri")!!
        val outputUri =
            intent.getParcelableExtra<Uri>("icn_output_uri")!!
        val maxWidth: Int? = intent.getIntExtra("icn_max_width", 0)
        val maxHeight: Int? = intent.getIntExtra("icn_max_height", 0)

        replaceFragment(
            R.id.fl_container,
            ImageCropperView().apply {
                arguments = Bundle().apply {
                    // Keys are renamed from the icn_ prefix to icv_ for the fragment's arguments.
                    putParcelable("icv_input_uri", inputUri)
                    putParcelable("icv_output_uri", outputUri)
                    if (maxWidth != null) putInt("icv_max_width", maxWidth)
                    if (maxHeight != null) putInt("icv_max_height", maxHeight)
                }
            }
        )
    }
}
