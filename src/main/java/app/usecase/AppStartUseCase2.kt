/*
 * Holds a StorageApi as appController, with Unit as the BaseUseCase result type.
 */
package app.usecase

import app.api.StorageApi

class AppStartUseCase2(val appController: StorageApi) : BaseUseCase<Unit>()
