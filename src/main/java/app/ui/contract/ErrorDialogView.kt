/*
 * ViewModel-hosting contract that shows an exception together with a retry callback.
 */
package app.ui.contract

interface ErrorDialogView : ViewModelHost {

    fun showErrorWithRetry(exception: Exception, onRetry: () -> Unit)
}
