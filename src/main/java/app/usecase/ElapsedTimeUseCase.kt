/*
 * Declares a use case producing a Long that holds the storage API its task reads from.
 */
package app.usecase

import app.api.StorageApi

class ElapsedTimeUseCase(val appController: StorageApi) : BaseUseCase<Long>()
