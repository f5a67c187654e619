package app.home

import app.provider.GeocoderAddress
import app.result.Result

/**
 * Shows the debug reverse-geocoder result's string form as the title, for success and error alike.
 */
class ResultHandler(private val owner: DeviceDisabledPresenter) : (Result<GeocoderAddress?>) -> Unit {
    override fun invoke(result: Result<GeocoderAddress?>) {
        owner.view!!.showTitle(result.toString())
    }
}
