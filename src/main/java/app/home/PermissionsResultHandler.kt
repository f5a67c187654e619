/*
 * Turns a permission-request outcome into UI: a needed rationale shows a background-location
 * toast, and otherwise a non-empty granted list runs onGranted.
 */
package app.home

import app.image.bitmap.ResourceHelper
import app.ui.contract.ScreenView as PermissionRequestView
import com.evtadex.sister.R

class PermissionsResultHandler(
    val presenter: ViewModelPresenter<*, *>,
    private val onGranted: () -> Unit
) : (List<String>?, List<String>, Boolean) -> Unit {
    override fun invoke(
        granted: List<String>?,
        permanentlyDenied: List<String>,
        rationalNeeded: Boolean) {
        // The rationale is checked first, so when one is needed onGranted is not called even if
        // some permissions were granted. A null or empty granted list does nothing.
        when {
            // Tell the user why background location access is needed
            rationalNeeded -> {
                (presenter.view!! as PermissionRequestView).showToast(ResourceHelper.getString(R.string.permissions_location_background))
            }
            // Permission granted
            !granted.isNullOrEmpty() -> {
                onGranted()
            }
        }
    }
}
