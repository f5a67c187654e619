/*
 * Declares the risk place store: single and bulk saves, listing, loading, restoring, creating,
 * updating and deleting, with Result and Throwing returns mixed.
 */
package app.api

import app.model2.Place
import app.model2.TruncatedText
import app.result.Result
import app.result.Throwing

interface RiskApi {

    fun savePlace(item: Place) : Throwing<Place>
    fun savePlaces(data: List<Place>) : Throwing<List<Place>>

    fun getPlaces() : Throwing<List<Place>>

    /**
     * removePlace and deletePlace both take an id and return a Boolean, but only this one is a
     * Result with an error case.
     */
    fun removePlace(id: String): Result<Boolean>
    fun updatePlace(
        uuid : String,
        truncatedText: TruncatedText,
        contextPackageName: TruncatedText,
        lat: Double,
        lng: Double,
        jpgBytes: ByteArray
    ): Result<Place>
    fun deletePlace(id : String): Throwing<Boolean>

    /**
     * Returns a list of places, not the single Place that updatePlace returns.
     */
    fun createPlace(truncatedText: TruncatedText, contextPackageName: TruncatedText, lat: Double, lng: Double, message: ByteArray): Result<List<Place>>

    fun restorePlaces() : Boolean

    fun loadPlaces(): Result<List<Place>>

}
