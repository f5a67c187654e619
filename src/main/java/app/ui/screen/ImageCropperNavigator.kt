/*
 * Screen contract for image cropping: progress display, closing, cancelling and a saved callback.
 */
package app.ui.screen

interface ImageCropperNavigator: BaseScreen {
    fun showProgress()
    fun hideProgress()
    fun resetProgress()
    fun close()
    fun cancel()
    fun onImageSaved()
}
