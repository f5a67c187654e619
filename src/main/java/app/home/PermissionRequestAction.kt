package app.home

import android.Manifest

/**
 * Queued when the contacts sheet's button is pressed: asks for the contacts permission and opens contacts sync once
 * it is granted; when Android will no longer ask, the app settings open instead.
 */
class PermissionRequestAction(private val owner: ContactsSyncFragment2) : () -> Unit {

    override fun invoke() {
        owner.permissionLauncher?.launch(arrayOf(Manifest.permission.READ_CONTACTS)) { granted, _, neverAskAgain ->
            if (granted != null) {
                owner.openContactsSync()
            } else if (neverAskAgain) {
                owner.permissionHelper.openAppSettings(owner.hostActivity)
            }
        }
    }
}
