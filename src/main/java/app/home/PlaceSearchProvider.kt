/*
 * Factory function for useCaseValue that returns the PlacesAutocompleteHelper from the container's
 * createLocationUpdater.
 */
package app.home

import app.camera.PlacesAutocompleteHelper
import app.container.DependencyContainer

internal object PlaceSearchProvider : (DependencyContainer) -> PlacesAutocompleteHelper {

    override fun invoke(p1: DependencyContainer): PlacesAutocompleteHelper {
        return p1.createLocationUpdater()
    }

}
