/*
 * Loads the app's version info from StorageApi and hands the result to the caller through
 * BaseUseCase2's execute helper.
 */
package app.usecase

import app.api.StorageApi
import app.model2.AppVersions
import app.result.Result

class AppInfoUseCase(
    private val appController: StorageApi
) : BaseUseCase2<AppVersions>() {

    fun loadAppInfo(callback: (Result<AppVersions>) -> Unit) {
        execute(callback) {
            it(appController.fetchAppVersions())
        }
    }
}
