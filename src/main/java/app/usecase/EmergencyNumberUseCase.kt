/*
 * Holds the map, codec and preference dependencies for emergency-number tasks.
 */
package app.usecase

import app.api.PlacesApi
import app.model2.CountryThreeLetterCode
import app.provider.StringCodec
import app.storage.LocalDataStore as Preferences

class EmergencyNumberUseCase(
	internal val mapController: PlacesApi,
	internal val emergencyNumberProvider: StringCodec,
	internal val sharedPreferencesHelper: Preferences,
) : BaseUseCase<String>() {
	
	/**
	 * Maps a country string through the codec's decode, logs the result, and passes it to the
	 * callback on the caller's thread. A null country is passed to decode unchanged.
	 */
	fun resolveEmergencyNumber(country: String?, callback: (String) -> Unit) {
		val encode = emergencyNumberProvider.decode(country = country)
		tracker.info(
			tag = "GetCurrentEmergencyNumberCodeUseCase",
			message = "Emergency number ${encode} for country code '" +
					"${country?.let(::CountryThreeLetterCode)}'"
		)
		callback(encode)
	}
}
