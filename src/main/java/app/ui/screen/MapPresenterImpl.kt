/*
 * Screen contract that shows a field error or sets a field value.
 */
package app.ui.screen

interface MapPresenterImpl : BaseScreen {
    fun showFieldError(message: String)
    fun setFieldValue(value: String)
}
