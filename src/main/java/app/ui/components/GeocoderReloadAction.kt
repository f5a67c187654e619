/*
 * A queued task that logs the new geocoder value and asks the marker to rebuild itself.
 */
package app.ui.components

internal class GeocoderReloadAction(
        private val listener: EncircledMapMarker,
        private val geocoderName: String?
) : () -> Unit {

    override fun invoke() {
        listener.logger.info("EncircledMapMarker", "Reloading due to geocoder change '$geocoderName'")
        listener.reloadMarker()
    }
}
