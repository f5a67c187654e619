/*
 * ViewModel-hosting contract that exposes enabled, offline, url and code values, with refresh
 * controls.
 */
package app.ui.contract

interface SessionView : ViewModelHost {

    val isEnabled: Boolean
    val isOffline: Boolean
    val url: String
    val code: String
    fun setRefreshing(value: Boolean)
    fun refresh()
}
