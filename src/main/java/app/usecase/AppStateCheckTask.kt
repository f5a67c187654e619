/*
 * Declares a use case with a Boolean result that exposes its StorageApi to callbacks.
 */
package app.usecase

import app.api.StorageApi

class AppStateCheckTask(val appController: StorageApi): BaseUseCase<Boolean>()
