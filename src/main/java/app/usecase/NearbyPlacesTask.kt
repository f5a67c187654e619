/*
 * Fetches places around a coordinate and writes each place's distance in meters from that
 * coordinate onto the place. It then returns the places through the callback, stopping after the
 * first place at or beyond the use case's radius. Errors from the lookup are passed on as a new
 * ErrorResult with the same exception.
 */
package app.usecase

import app.model2.PoliceStation
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import e.a.c.util.GeoDistance

 class NearbyPlacesTask(
     val useCase: MapLocationsTask,
     val latitude: Double,
     val longitude: Double
 ): ((Result<List<PoliceStation>>) -> Unit) -> Unit {
     override fun invoke(taskCallback: (Result<List<PoliceStation>>) -> Unit) {
         when (val placesResult = useCase.mapController.listAround(latitude, longitude)) {
             is SuccessResult -> {
                 val nearbyPlaces = mutableListOf<PoliceStation>()
                 val places = placesResult.value
                 // The place that reaches the radius is still included. For example, distances
                 // 100, 400 and 900 with a radius of 500 return all three, and any fourth place is
                 // neither measured nor returned.
                 for (i in 0 until places.size) {
                     //Calculate every station distance relative to the user location
                     places[i].distance = GeoDistance.distanceMeters(
                         latitude,
                         longitude,
                         places[i].location.latitude,
                         places[i].location.longitude,
                     )
                     nearbyPlaces.add(places[i])
                     if (places[i].distance >= useCase.radiusMeters) {
                         break
                     }
                 }
                 taskCallback(SuccessResult(nearbyPlaces))
             }
             is ErrorResult -> {
                 taskCallback(ErrorResult(placesResult.exception))
             }
         }
     }
}
