/*
 * Holds the StorageApi that LoadReferrerLambda reads the referrer from.
 */
package app.usecase

import app.api.StorageApi
import app.model2.ReferrerData

class AppStateUseCase(
    val appController: StorageApi
) : BaseUseCase<ReferrerData?>()
