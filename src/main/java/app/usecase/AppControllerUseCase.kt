/*
 * Holds a StorageApi for BaseUseCase2 tasks producing PhonePrefixCountries.
 */
package app.usecase

import app.api.StorageApi
import app.model2.PhonePrefixCountries

internal class AppControllerUseCase(
	val appController: StorageApi,
) : BaseUseCase2<PhonePrefixCountries>()
