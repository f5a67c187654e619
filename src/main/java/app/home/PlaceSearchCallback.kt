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
            presenter.placeResults.value = places
        } else {
            // With no results, a non-empty common prefix with the draft is shown as a name error instead
            // of saving.
            val nameError = presenter.draftAddress.commonPrefixWith(query)
            if (nameError.length > 0) presenter.view!!.showNameError(nameError)
            else {
                presenter.view!!.onSaveClicked()
                presenter.placeResults.value = places
            }
        }
        presenter.view!!.onDone()
    }
}
