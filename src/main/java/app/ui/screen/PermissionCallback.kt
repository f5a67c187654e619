/*
 * Receives the requested permissions together with one granted flag for all of them.
 */
package app.ui.screen

interface PermissionCallback {
    fun onPermissionResult(permissions: List<String>, granted: Boolean)
}
