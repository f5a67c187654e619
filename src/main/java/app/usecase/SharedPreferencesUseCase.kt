/*
 * Holds the local data store, imported under the Preferences alias, for tasks such as
 * SaveSessionTask.
 */
package app.usecase

import app.storage.LocalDataStore as Preferences

class SharedPreferencesUseCase(
    val sharedPreferencesHelper: Preferences
) : BaseUseCase<Unit>()
