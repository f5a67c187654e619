/*
 * Asks the host for permission to read external storage. The host must be a ProfilePresenter, or
 * the cast throws.
 */
package app.home

import android.Manifest
import app.ui.screen.ProfilePresenter

class StoragePermissionRequester(private val owner: MonitoringSettingsHandler) : Function0<Unit> {
    override fun invoke() {
        val permission = Manifest.permission.READ_EXTERNAL_STORAGE
        (owner.owner.host!! as ProfilePresenter).requestPermissions(permission)
    }
}
