/*
 * Use case with a Long result that keeps the StorageApi given at construction.
 */
package app.usecase

import app.api.StorageApi

class AppTimeTask(val appController: StorageApi) : BaseUseCase<Long>() {
}
