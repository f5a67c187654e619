/*
 * Declares a repository with lifecycle callbacks that saves lists of places, adds a place and
 * removes a place by id.
 */
package app.repository

import app.model2.Place

interface PlacesRepository : RepositoryCallback {
    fun savePlaces(places: List<Place>)

    fun removePlace(placeId: String)

    fun addPlace(place: Place)
}
