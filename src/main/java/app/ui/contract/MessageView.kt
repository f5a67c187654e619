/*
 * Base contract for a title and for exception or resource-id error display, extended by both
 * ScreenView and ViewModelHost.
 */
package app.ui.contract

interface MessageView {
    val title: String
    fun showTitle(message: String?)
    fun showException(exception: Exception)
    fun showErrorRes(messageRes: Int)
}
