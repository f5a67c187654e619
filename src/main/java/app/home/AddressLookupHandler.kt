/*
 * Handles a reverse-geocoding result for a point. On success it fills the confirm view's value
 * with the street part, but only if that value is empty. On failure it logs the point and the
 * exception at the address-lookup level.
 */
package app.home

import app.domain.Logger2 as Logger
import app.model2.GeoPoint
import app.provider.GeocoderAddress
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.ui.contract.ConfirmView

class AddressLookupHandler(val presenter: EditPlaceAddressPresenter, val address: GeoPoint) : (Result<GeocoderAddress?>) -> Unit {
    override fun invoke(result: Result<GeocoderAddress?>) {
        when (result) {
            is SuccessResult -> {
                val geocoderAddress = result.value
                presenter.logger.debug("EditPlaceAddressPresenter", "Got $geocoderAddress")
                // Only an empty field is filled, so text the user already typed is kept. A null
                // address or null street part fills the field with an empty string.
                if ((presenter.view!! as ConfirmView).newValue.length == 0) {
                    (presenter.view!! as ConfirmView).newValue = geocoderAddress?.streetPart ?: ""
                } else {
                    presenter.logger.debug("EditPlaceAddressPresenter", "Not replacing user input, user already typed")
                }
            }
            is ErrorResult -> {
                val e = result.exception
                presenter.logger.log(Logger.LogLevel.ADDRESS_LOOKUP, StringBuilder().append("Could not get address from location ").append(address).toString(), e, "EditPlaceAddressPresenter")
            }
        }
    }
}
