/*
 * Screen contract that delivers a Bitmap through a callback, takes a GeoPoint selection, toggles
 * saving and holds an editable image URL string.
 */
package app.ui.contract

import android.graphics.Bitmap
import app.model2.EditPlaceInput
import app.model2.GeoPoint

interface ImageView2 : ScreenView {

    fun loadImage(callback: (bitmap: Bitmap) -> Unit)
    fun setSelection(selection: GeoPoint)
    fun setSaveEnabled(value: Boolean)
    val photo: EditPlaceInput
    var imageUrl: String
}
