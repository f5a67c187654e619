/*
 * Shows the view's selected address text and geoPoint on the CategoryView, then sets uiState to
 * SHOWING_MAP. The view must be a CategoryView, and geoPoint and uiState must be non-null.
 */
package app.home

import app.model2.EditPlaceInput
import app.ui.contract.CategoryView

internal class ShowMapAction(private val owner: AddressConfirmPresenter) : () -> Unit {

    override fun invoke() {
        val selection: EditPlaceInput = (owner.view as CategoryView).categories
        (owner.view as CategoryView).showSelection(selection.address.text, selection.geoPoint!!)
        owner.uiState.value = owner.uiState.value!!.copy(state = AddressConfirmPresenter.ViewState.SHOWING_MAP)
    }

}
