/*
 * Finds the emergency number for a location, or for a stored country when no location is given.
 * With a location, the country code from the map lookup goes to resolveEmergencyNumber. Without
 * one, fallbackCode is tried first and the preference country second. Each path calls the callback
 * once with a string.
 */
package app.usecase

import app.domain.Logger2
import app.model2.CountryThreeLetterCode
import app.model2.CountryTwoLetterCode
import app.model2.GeoPoint
import app.result.ErrorResult
import app.result.SuccessResult

internal class GetEmergencyNumberTask(
	private val useCase: EmergencyNumberUseCase,
	private val country: GeoPoint?,
	private val fallbackCode: String?,
) : ((String) -> Unit) -> Unit {
	override fun invoke(taskCallback: (String) -> Unit) {
		if (country != null) {
			when (val countryResult = useCase.mapController.getCountryCode(country)) {
				is ErrorResult -> {
					val exception = countryResult.exception
					useCase.tracker.log(
						Logger2.LogLevel.DEBUG,
						"Could not get country from ${country}",
						exception,
						"GetCurrentEmergencyNumberCodeUseCase"
					)
					// When the lookup fails, fallbackCode is passed as is, even when null, and the
					// stored preference country is not consulted on this path.
					useCase.resolveEmergencyNumber(country = fallbackCode, callback = taskCallback)
				}
				
				is SuccessResult -> {
					val countryCode = countryResult.value
					useCase.resolveEmergencyNumber(
						country = countryCode.value,
						callback = taskCallback
					)
				}
			}
		} else {
			val private = useCase.tracker
			val logLevel = Logger2.LogLevel.DEBUG
			
			val text = buildString {
				append("No location to get country, using fallbackLetterCode ${fallbackCode?.let { country -> CountryThreeLetterCode(country) }}")
				append(" or shared preferences " + "${useCase.sharedPreferencesHelper.country?.let { countryCode -> CountryTwoLetterCode(countryCode.id) }} ")
			}
			private.log(
				logLevel,
				text,
				"GetCurrentEmergencyNumberCodeUseCase"
			)
			
			if (fallbackCode != null) {
				useCase.resolveEmergencyNumber(country = fallbackCode, callback = taskCallback)
			} else {
				// As a last resort, the preference country's id goes through the codec's encode,
				// not decode as in resolveEmergencyNumber, and it is null when no country is
				// stored.
				val country = useCase.sharedPreferencesHelper.country?.id
				val encode = useCase.emergencyNumberProvider.encode(country)
				useCase.tracker.info(
					tag = "GetCurrentEmergencyNumberCodeUseCase",
					message = "Emergency number $encode for country code '" + "${
						country?.let { countryCode ->
							CountryTwoLetterCode(
								countryCode
							)
						}
					}" + '\''
				)
				taskCallback(encode)
			}
		}
	}
}
