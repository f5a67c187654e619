package app.home

import app.model2.AutocompletePlace

class PlaceSearchCallback(
    val presenter: EditPlaceAddressPresenter,
    val query: String,
) :
    (List<AutocompletePlace>) -> Unit {
    override fun invoke(places: List<AutocompletePlace>) {
        // Results, or an empty query, accept the query as the draft address and publish the list.
        if (places.isNotEmpty() || query.isEmpty()) {
            presenter.draftAddress = query
            presenter.view!!.onSaveClicked()
            presenter.placeResults.k(places)
        } else {
            // With no results, a non-empty result from a0.r.i.a is shown as a name error instead
            // of saving.
            val nameError = a0.r.i.a(presenter.draftAddress, query, false, 2)
            if (nameError.length > 0) presenter.view!!.showNameError(nameError)
            else {
                presenter.view!!.onSaveClicked()
                presenter.placeResults.k(places)
            }
        }
        presenter.view!!.onDone()
    }
}
