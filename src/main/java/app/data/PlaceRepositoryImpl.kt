/*
 * Place data source that splits work between a GraphQL client for server calls and a local DAO for
 * stored places. getPlaces, deletePlace, savePlaces and savePlace go to the DAO. createPlace,
 * updatePlace, loadPlaces and removePlace go to the server. restorePlaces chains the two: it
 * fetches the server list with loadPlaces, then stores it locally with savePlaces, and reports
 * whether both steps succeeded.
 */
package app.data

import app.api.model.FileFormat
import app.api.model.GraphQLClient
import app.api.graphql.CreatePlaceMutation
import app.api.graphql.DeletePlaceMutation
import app.api.graphql.GetPlacesQuery
import app.api.graphql.UpdatePlaceRequest
import app.api.model.ApiRequest.MultipartData as UploadFile
import app.cache.repo.PlaceDao
import app.domain.Logger2 as Tracker
import app.api.RiskApi
import app.model2.Place
import app.model2.TruncatedText
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.result.Throwing
import e.a.c.util.EventBus

class PlaceRepositoryImpl(
    private val graphQL: GraphQLClient,
    private val placeDao: PlaceDao,
    private val tracker: Tracker,
    private val eventHelper: EventBus
) : RiskApi {

    /**
     * Served from the local store only, without a server call.
     */
    override fun getPlaces(): Throwing<List<Place>> = placeDao.observePlaces()

    /**
     * The image is sent as a JPG multipart part named "image", alongside the place fields.
     */
    override fun createPlace(
        name: TruncatedText,
        address: TruncatedText,
        latitude: Double,
        longitude: Double,
        image: ByteArray
    ): Result<List<Place>> =
        graphQL.sendMultipartRequest(
            CreatePlaceMutation(
                name = name,
                address = address,
                latitude = latitude,
                longitude = longitude,
                media = UploadFile("image", FileFormat.JPG, image)
            )
        )

    /**
     * Deletes locally only; removePlace is the server-side counterpart.
     */
    override fun deletePlace(id: String) = placeDao.deletePlace(id)

    /**
     * Returns true only when both the server fetch and the local save succeed. Each failure is
     * logged as a warning and yields false instead of being thrown.
     */
    override fun restorePlaces(): Boolean {
        var enabled = false

        when (val placesResult = loadPlaces()) {
            is SuccessResult<List<Place>> -> {
                // Store the fetched places locally
                val placeSaveResult: Result<List<Place>> = try {
                    // Any exception thrown while saving or reading the saved value is turned into
                    // an ErrorResult, so it reaches the warning branch below.
                    SuccessResult(savePlaces(placesResult.value).value)
                } catch (e: Exception) {
                    ErrorResult(e)
                }

                when (placeSaveResult) {
                    is SuccessResult<List<Place>> -> {
                        enabled = true
                    }

                    is ErrorResult<List<Place>> -> {
                        tracker.log(
                            Tracker.LogLevel.WARNING,
                            "Error when try to get my places",
                            placeSaveResult.exception,
                            "PlaceControllerImpl"
                        )
                    }
                }
            }

            is ErrorResult<List<Place>> -> {
                // Reached when the server fetch fails, in which case nothing is saved locally.
                tracker.log(
                    Tracker.LogLevel.WARNING,
                    "Error recovering places state after login",
                    placesResult.exception,
                    "PlaceControllerImpl"
                )
            }
        }

        return enabled
    }

    /**
     * Same multipart layout as createPlace, but the image goes in the attachment field and the
     * result is a single Place.
     */
    override fun updatePlace(
        id: String,
        name: TruncatedText,
        address: TruncatedText,
        latitude: Double,
        longitude: Double,
        image: ByteArray
    ): Result<Place> =
        graphQL.sendMultipartRequest(
            UpdatePlaceRequest(
                id = id,
                name = name,
                address = address,
                latitude = latitude,
                longitude = longitude,
                attachment = UploadFile("image", FileFormat.JPG, image)
            )
        )

    override fun loadPlaces(): Result<List<Place>> = graphQL.sendRequest(GetPlacesQuery())

    override fun savePlaces(place: List<Place>): Throwing<List<Place>> = placeDao.replacePlaces(place)

    /**
     * Wraps the DAO's return value in Throwing here, whereas savePlaces returns the DAO's wrapper
     * as it is.
     */
    override fun savePlace(place: Place): Throwing<Place> = Throwing(placeDao.savePlace(place))

    /**
     * Server-side delete; the local copy is left to deletePlace.
     */
    override fun removePlace(id: String): Result<Boolean> = graphQL.sendRequest(DeletePlaceMutation(id))
}
