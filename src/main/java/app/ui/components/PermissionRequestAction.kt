/*
 * Runs when the permissions bottom dialog's action fires, and either requests the needed runtime
 * permissions or opens the app settings screen. From Android 10 (Q) on it uses
 * permissionsWithActivity, and below that basicPermissions. Settings open when neverAskAgain is
 * set. They also open when consumePermissionAsked() reports true and some permission is denied
 * with no rationale to show.
 */
package app.ui.components

import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.ui.dialog.BottomDialog2

class PermissionRequestAction(private val owner: PermissionsDialogFragment): (BottomDialog2) -> Unit {
    override fun invoke(it: BottomDialog2) {
        if (!owner.neverAskAgain) {
            var opened = false
            if (owner.permissionHelper.sharedPreferencesHelper.consumePermissionAsked()) {
                val activity = owner.requireActivity() as AppCompatActivity
                opened = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    owner.permissionHelper.permissionsWithActivity
                } else {
                    owner.permissionHelper.basicPermissions
                }.any {
                    // After an earlier request, a denied permission with no rationale means the
                    // system prompt will not appear again, so only the settings screen can grant
                    // it.
                    ContextCompat.checkSelfPermission(activity.applicationContext, it) == PackageManager.PERMISSION_DENIED && !activity.shouldShowRequestPermissionRationale(it)
                }

            }
            if (opened) {
                owner.permissionHelper.openAppSettings(owner.requireActivity() as AppCompatActivity)
            } else {
                owner.permissionHelper.requestPermissions(
                    owner.requireActivity() as AppCompatActivity,
                    *if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        owner.permissionHelper.permissionsWithActivity
                    } else {
                        owner.permissionHelper.basicPermissions
                    }
                )
            }
        } else {
            owner.permissionHelper.openAppSettings(owner.requireActivity() as AppCompatActivity)
        }
    }
}
