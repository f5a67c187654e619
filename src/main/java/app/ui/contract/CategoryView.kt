/*
 * Screen contract that shows a category with a GeoPoint and exposes an EditPlaceInput.
 */
package app.ui.contract

import app.model2.EditPlaceInput
import app.model2.GeoPoint

interface CategoryView : ScreenView {

    fun showSelection(category: String, distance: GeoPoint)
    val categories: EditPlaceInput
}
