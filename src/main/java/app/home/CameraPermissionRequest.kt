/*
 * Requests the CAMERA permission through the host reached via owner.owner; that host must be
 * non-null.
 */
package app.home

import android.Manifest

internal class CameraPermissionRequest(
    private val owner: NavigationRetryHandler
) : () -> Unit {

    override fun invoke() = with(owner.owner) {
        (host!!).requestPermissions(Manifest.permission.CAMERA)
    }
}
