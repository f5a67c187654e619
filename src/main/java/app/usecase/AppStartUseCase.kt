/*
 * Declares a Boolean-result use case that exposes its StorageApi as appController.
 */
package app.usecase

import app.api.StorageApi

class AppStartUseCase(val appController: StorageApi) : BaseUseCase<Boolean>()
